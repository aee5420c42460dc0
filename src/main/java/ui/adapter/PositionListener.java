/*
 * Callback for the shown page position and the visible start-to-end range.
 */
package ui.adapter;

public interface PositionListener {
    //当前正在展示的位置回调
    void onPageChanged(int position);

    //可视范围的开始和结束位置
    void onRangeChanged(int start, int end);
}
