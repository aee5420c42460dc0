/*
 * Shows a publish form and a type-picking list one at a time in the same container, swapping
 * between them. createFragment reads the session user and the "proId" intent extra to build the
 * PublishFragment, which starts as currentFragment. showTypes caches the type list that
 * toggleTypeList passes to the ShopTypeFragment when it first creates it, so that list must arrive
 * before the first toggle. Each toggle hides whichever fragment is current and shows the other.
 */
package com.example.a9hifi;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.a9hifi.activity.SingleFragmentInputActivity;
import com.example.a9hifi.fragment.PublishFragment;
import com.example.a9hifi.fragment.ShopTypeFragment;
import com.example.a9hifi.model.TypeBean;
import com.example.a9hifi.model.User;

import app.media.TypeListListener;
import app.media.UserSession;

import java.util.List;

public class PublishActivity extends SingleFragmentInputActivity implements TypeListListener {
    /**
     * Compared by reference against publishFragment in toggleTypeList to decide which way to
     * switch.
     */
    public Fragment currentFragment;
    public Fragment publishFragment;
    public Fragment shopTypeFragment;

    public List<TypeBean> typeList;

    public int userType;
    public String userId;//用户ID
    public int productId;

    /**
     * Covered height above a quarter of the root height counts as the keyboard being open; with a
     * root of 2000 and a visible bottom of 1200 the difference is 800, above 500, so root scrolls.
     */
    public void bindKeyboardScroll(View root, View child){
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect windowRect = new Rect();
                root.getWindowVisibleDisplayFrame(windowRect);

                int heightDiff = root.getRootView().getHeight() - windowRect.bottom;
                if (heightDiff > root.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    child.getLocationInWindow(location);

                    // This is how far the child's bottom edge lies below the visible frame: a
                    // child top of 1100, height 200 and visible bottom 1200 give 100, so root
                    // scrolls up by 100.
                    int scrollY = location[1] + child.getHeight() - windowRect.bottom;
                    root.scrollTo(0,scrollY);
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void toggleTypeList() {
        Fragment newFragment = publishFragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The type list is built only once, targeting publishFragment with request code 100; from
        // any other fragment newFragment stays publishFragment, so the toggle returns to the form.
        if(currentFragment == publishFragment){
            if(shopTypeFragment == null){
                shopTypeFragment = ShopTypeFragment.newInstance(typeList, userType);
                shopTypeFragment.setTargetFragment(publishFragment,100);
                fragmentTransaction.add(R.id.fragment_container, shopTypeFragment);
            }
            newFragment = shopTypeFragment;
        }
        // Hide must run before reassignment while currentFragment still refers to the outgoing
        // fragment.
        fragmentTransaction.hide(currentFragment);
        currentFragment = newFragment;
        fragmentTransaction.show(currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment createFragment() {

        User user = UserSession.getInstance().getUser();
        if(user != null){
            userType = user.sj;
            userId = String.valueOf(user.uid);
        }else{
            // finish() does not leave this method, so the fragment below is still built with
            // userType 0 and userId null.
            finish();
        }

        // A missing extra yields 0.
        productId = getIntent().getIntExtra("proId", 0);

        publishFragment = PublishFragment.newInstance(userType, userId, productId);
        currentFragment = publishFragment;

        return currentFragment;
    }

    @Override
    public void showTypes(List<TypeBean> types) {
        // A null list is ignored, keeping any list cached earlier.
        if(types != null){
            typeList = types;
        }
    }
}
