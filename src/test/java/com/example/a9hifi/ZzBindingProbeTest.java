package com.example.a9hifi;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;
import com.example.a9hifi.databinding.*;
import com.example.a9hifi.model.JlListBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZzBindingProbeTest {
  interface T { Object run() throws Exception; }
  static void probe(String name, T t) {
    try { Object b = t.run(); System.out.println("PROBE " + name + " -> " + (b == null ? "null" : b.getClass().getName())); }
    catch (Throwable e) { System.out.println("PROBE " + name + " FAILED: " + e); }
  }
  @Test public void probe() {
    Context ctx = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    LayoutInflater inf = LayoutInflater.from(ctx);
    probe("mapper", () -> DataBindingUtil.getBinding(new android.view.View(ctx)));
    probe("preview", () -> ActivityPreviewBinding.inflate(inf));
    probe("trimmer", () -> com.example.videolibrary.databinding.ActivityTrimmerLayoutBinding.inflate(inf));
    probe("videoselect", () -> com.example.videolibrary.databinding.VideoSelectLayoutBinding.inflate(inf));
    probe("wenda", () -> { LayoutJlWendaBinding b = LayoutJlWendaBinding.inflate(inf); b.setItem(new JlListBean()); b.executePendingBindings(); return b; });
    probe("header", () -> LayoutJlHeaderBinding.inflate(inf));
    probe("footer", () -> LayoutJlFooterBinding.inflate(inf));
    probe("tagLookup", () -> DataBindingUtil.convertBrIdToString(1) + " " + new androidx.databinding.DataBinderMapperImpl().getLayoutId("layout/video_select_layout_0"));
  }
}
