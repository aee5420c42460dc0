package app.ui.widget.drawer;

import android.graphics.Canvas;
import android.view.View;

import swipe.action.SwipeItem;

/**
 * The base of the drawers in app.drawer.slide. It is a
 * swipe.action.BaseDrawer (driven by swipe.action.SwipeItem) and maps the drawers' vocabulary onto
 * it: startDrag/updateDrag/finishDrag = startDrag/setDragOffset/release, the transitions =
 * the swipe drawer's animations, drawContent runs on each frame update, mainView is the view the
 * swipe item translates. A swipe row has no lock mode, so the default listener does nothing.
 */
public abstract class BaseDrawer extends swipe.action.BaseDrawer {

    public interface DrawerListener {
        default void setLockMode(BaseDrawer drawer, int lockMode) { }

        default void applyLockMode(BaseDrawer drawer, int lockMode) { }

        default void notifyStateChanged(BaseDrawer drawer) { }
    }

    /** The offset on screen: the drag position less scrollOffset, or the last transition value. */
    public float offset;
    public float scrollOffset;
    public int lockState;
    public View mainView;
    /**
     * A default that does nothing, so calls never need a null check unless a caller sets null.
     */
    public DrawerListener listener = new DrawerListener() { };

    public BaseDrawer(int type) {
        super(type);
    }

    @Override
    public void attach(SwipeItem swipeItem, View itemView) {
        super.attach(swipeItem, itemView);
        // mainView is the row's item view; getDragRange is its width.
        mainView = itemView;
    }

    @Override
    public void prepareView(View view) {
        addPanel(view);
    }

    public void addPanel(View v) {
    }

    // drag

    @Override
    public void startDrag() {
        // The swipe item's no-argument start is treated as a drag from x 0.
        startDrag(0f);
    }

    public BaseDrawer startDrag(float downX) {
        // offset and scrollOffset restart on every drag, and onShow runs once per drag start.
        super.startDrag();
        offset = getPosition();
        scrollOffset = 0;
        onShow();
        return this;
    }

    @Override
    public void setDragOffset(float dx) {
        updateDrag(dx);
    }

    public void updateDrag(float dx) {
        super.setDragOffset(dx);
        // offset follows the finger after every move.
        offset = getPosition();
    }

    @Override
    public void release(float velocity) {
        finishDrag(velocity);
    }

    public void finishDrag(float velocity) {
        // offset must be taken before scrollOffset is zeroed, because getOffset reads
        // scrollOffset. With offset 120 and scrollOffset 20, offset becomes 100 and getOffset
        // stays 100.
        offset = getOffset();
        scrollOffset = 0;
        super.release(velocity);
    }

    /** Where the finger has taken the view: the translation at the start of the drag plus dx. */
    public float getPosition() {
        return baseOffset + dragOffset;
    }

    @Override
    public float getOffset() {
        // For example, offset 120 and scrollOffset 20 give 100.
        return offset - scrollOffset;
    }

    public float getDragRange() {
        return mainView.getWidth();
    }

    public boolean isFling(float velocity) {
        return isFlingVelocity(velocity);
    }

    // frames and state

    @Override
    public void updateAnimations(Canvas canvas) {
        // drawContent runs before the superclass advances the animations on each frame update.
        drawContent(canvas);
        super.updateAnimations(canvas);
    }

    public void drawContent(Canvas canvas) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** SwipeItem.activate(type, animate): moves the main view aside to show the panel. */
    @Override
    public void onActivated(boolean animate) {
        onShow();
        close(animate);
    }

    public void close(boolean anim) {
    }

    @Override
    public void reset() {
        super.reset();
        // Local offsets are zeroed after the superclass reset.
        offset = 0;
        scrollOffset = 0;
    }

    /** As the swipe drawer's recover, with this class's Transition so findTransition can return it. */
    @Override
    public void recover() {
        // Read before reset, so the transition starts from where the view was. A view already at 0
        // gets no transition.
        float from = itemView.getTranslationX();
        reset();
        if (from != 0) {
            addTransition(new Transition(RECOVER_TAG, from, 0));
        }
    }

    public int getViewWidth(View view) {
        return measureWidth(view);
    }

    // transitions

    public void addTransition(Transition t) {
        addAnimation(t);
    }

    public Transition findTransition(String tag) {
        // The animation under tag must be this class's Transition or the cast throws. A missing
        // tag returns null.
        return (Transition) findAnimation(tag);
    }

    public void removeTransition(String tag) {
        cancelAnimation(tag);
    }

    public void stopTransitions() {
        clearAnimations();
    }

    public static class Transition extends swipe.action.BaseDrawer.Transition {

        public Transition(String tag, float from, float to) {
            super(tag, from, to);
        }

        public float getProgress() {
            return getFraction();
        }
    }
}
