/*
 * Runs a floating tab icon with an optional message preview and an exit target, either as children
 * of this layout or through a WindowViewController when one is given. The companion builds an
 * instance with its views, config and HoverViewViewModel, and init wires the icon's touch
 * callbacks. Drags move the icon, releases either dock it to a screen side or send it into the
 * exit zone, and docking restarts an idle timer. Collapse, preview, hide and exit update the state
 * field and tell OnStateChangeListeners, while the three AddedToWindow flags keep each view from
 * being attached or detached twice. Calls that arrive while the icon is disabled by an animation
 * are deferred through runWhenEnabled until it is enabled again.
 */
package hover.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.zenvitec.lib.BuzzLog
import io.mattcarroll.hover.VisualState
import io.reactivex.disposables.CompositeDisposable
import java.util.HashSet

/**
 * The attach flags and the current state are plain fields. setIconAddedToWindow and its siblings
 * overwrite the flags directly, so the flags must match what is really attached, or later add and
 * remove calls will be skipped or repeated.
 */
class HoverView(
    context: Context,
    val hoverViewHandler: Handler,
    val exitView: ExitView,
    var tabIconView: TabIconView,
    var tabMessageView: TabMessageView,
    val hoverConfig: HoverConfig,
    var state: State,
    val hoverViewViewModel: HoverViewViewModel,
    var previewSize: Pair<Int, Int>? = null,
    private var positionToHide: Point? = null,
    private val floatingTabInteractionListeners: HashSet<FloatingTabInteractionListener> = HashSet(),
    val onStateChangeListeners: HashSet<OnStateChangeListener> = HashSet(),
    private var iconAddedToWindow: Boolean = false,
    private var previewAddedToWindow: Boolean = false,
    private var exitViewAddedToWindow: Boolean = false,
    var idleAction: IdleAction? = null,
    var onExitListener: OnExitListener? = null,
    var idleTimeInMillis: Long = 5000L,
    val initialDockPosition: Dock.SidePosition? = null,
    private val windowViewController: WindowViewController? = null,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * animateToDock picks side value 1 for a drop right of the screen centre, and 0.5f is the
         * vertical fraction. This is used when setSideDock gets null and when state is saved
         * without a collapsed dock.
         */
        private val DEFAULT_SIDE_POSITION = Dock.SidePosition(1, 0.5f)

        /**
         * When idleTimeInMillis equals this, restartIdleTimer posts nothing, so the idle action is
         * not scheduled.
         */
        @JvmStatic
        val INFINITE_IDLE: Long = -1L

        /**
         * No sizes are passed, so both reach HoverConfig.Builder as Int.MIN_VALUE.
         * windowViewController stays null, so the views become children of this layout.
         */
        fun createDefault(context: Context): HoverView {
            return build(context)
        }

        @JvmStatic
        fun create(
            context: Context,
            windowViewController: WindowViewController,
            sidePosition: Dock.SidePosition,
            width: Int,
            height: Int
        ): HoverView {
            // width becomes the tab size and height becomes the exit view height.
            return build(
                context,
                width,
                height,
                windowViewController,
                sidePosition
            )
        }

        private fun build(
            context: Context,
            tabSize: Int = Int.MIN_VALUE,
            actionExitHeight: Int = Int.MIN_VALUE,
            windowViewController: WindowViewController? = null,
            sidePosition: Dock.SidePosition? = null
        ): HoverView {
            val sharedPreferences = context.getSharedPreferences("hover", Context.MODE_PRIVATE)
            val screenBounds =
                ScreenBounds(
                    displaySize(context)
                )
            // The status bar height is read once here and handed to both tab views.
            val barHeight = statusBarHeight(context)
            val hoverConfig = HoverConfig.Builder(context)
                .tabSize(tabSize)
                .exitViewHeight(actionExitHeight)
                .build()
            // The instance starts Collapsed. Its Handler uses the main looper, so the idle
            // callback runs on the UI thread.
            return HoverView(
                context,
                Handler(context.mainLooper),
                ExitView(context),
                TabIconView(context, barHeight),
                TabMessageView(context, barHeight),
                hoverConfig,
                State.Collapsed,
                HoverViewViewModel(
                    screenBounds,
                    sharedPreferences,
                    hoverConfig,
                    sidePosition
                ),
                initialDockPosition = sidePosition,
                windowViewController = windowViewController
            )
        }
    }

    /**
     * Holds only the hide animation, which resetAnimator cancels; animateToDock does not store its
     * animations here.
     */
    private var animator: ViewPropertyAnimator? = null
    /**
     * A single stored instance, so that removeCallbacks in restartIdleTimer and restoreIdleState
     * can find and cancel the posted callback.
     */
    private lateinit var idleRunnable: Runnable
    /**
     * Set only between onAttachedToWindow and onDetachedFromWindow; runWhenEnabled subscriptions
     * made while it is null are not tracked.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * idleRunnable is assigned last, after the tab listeners are registered; nothing in init posts
     * it.
     */
    init {
        hoverViewViewModel.attach(this)
        hoverViewViewModel.observe(this)
        // When the exit view's animation ends, the view is detached and exitViewAddedToWindow is
        // cleared; this is how exitView.disappear in onRelease ends up removing it.
        exitView.setExitViewAnimationListener { removeExitView() }
        initTabIconView()
        initTabMessageView()
        idleRunnable = Runnable { triggerIdleAction() }
    }

    /**
     * Read fresh on each access, so the dock and exit-zone math sees the current size after a
     * rotation.
     */
    val screenSize: Point
        get() = displaySize(context)

    /**
     * Cancelling a running hide also re-enables the icon here, which hide would otherwise do only
     * in its finish callback.
     */
    private fun resetAnimator() {
        animator?.cancel()
        animator = null
        tabIconView.isEnabled = true
    }

    /**
     * The preview is hidden at once, while the icon's teardown waits for its disappear animation
     * to finish.
     */
    fun exit(withExitListener: Boolean = false) {
        if (withExitListener) {
            onExitListener?.onExit()
        }
        tabIconView.disappear { finishClose() }
        tabMessageView.hide(true)
    }

    /**
     * removeAllWindowViews calls removeTabIcon a second time, but the cleared iconAddedToWindow
     * flag makes that call do nothing.
     */
    private fun finishClose() {
        removeTabIcon()
        state = State.Closed
        removeAllWindowViews()

        onStateChangeListeners.forEach {
            it.onClosed()
        }
    }

    /**
     * Deferred while the icon is disabled. Once it runs, it cancels any hide animation, drops the
     * preview and restarts the idle countdown.
     */
    fun collapse() {
        runWhenEnabled {
            resetAnimator()
            removePreview()
            state = State.Collapsed
            onStateChangeListeners.forEach { it.onCollapsed() }
            restartIdleTimer()
        }
    }

    /**
     * The icon stays disabled for the whole animation, so a collapse or a second hide issued
     * meanwhile is queued through runWhenEnabled. The state becomes Hidden at the start, while
     * onHidden fires only after the icon is removed.
     */
    fun hide() {
        runWhenEnabled {
            tabIconView.isEnabled = false
            state = State.Hidden
            removePreview()
            removeExitView()
            // Starts from the icon's logical window coordinates, which placeView keeps updated,
            // rather than from its view x and y.
            animateHide(tabIconView, tabIconView.xOnWindow, tabIconView.yOnWindow) {
                removeTabIcon()
                onStateChangeListeners.forEach { it.onHidden() }
                tabIconView.isEnabled = true
            }
        }
    }

    /**
     * Acts only if the state is still Collapsed when the delayed runnable fires; in Preview,
     * Hidden or Closed nothing changes.
     */
    private fun triggerIdleAction() {
        if (state !is State.Preview && state is State.Collapsed) {
            idleAction?.changeState(tabIconView)
        }
    }

    /**
     * Positions reported by the message view go through placeView, so its window coordinates stay
     * in sync.
     */
    private fun initTabMessageView() {
        tabMessageView.setOnPositionChangedListener(object : TabMessageView.OnPositionChangedListener {
            override fun onPositionChanged(x: Int, y: Int) {
                placeView(
                    tabMessageView,
                    x,
                    y
                )
            }
        })
        // Kept invisible until initPreview has its first size and position.
        tabMessageView.visibility = View.INVISIBLE
        // This listener stays registered and fires on every layout; the null check in initPreview
        // makes only the first call do work.
        tabMessageView.viewTreeObserver.addOnGlobalLayoutListener { initPreview() }
    }


    /**
     * previewSize holds the height first and the width second, and currentPreviewPosition reads
     * back only the width. If the view model gives no position, the view is not made visible here.
     */
    private fun initPreview() {
        if (previewSize == null) {
            previewSize = Pair(tabMessageView.height, tabMessageView.safeWidth)
            currentPreviewPosition()?.apply {
                placeView(tabMessageView, x, y)
                tabMessageView.visibility = View.VISIBLE
            }
        }
    }


    /**
     * WindowPositioned views keep their logical window coordinates in sync. Without a controller the view
     * is a child of this layout, so y is shifted down by the status bar height, matching
     * addPositionedView.
     */
    private fun placeView(view: View, x: Int, y: Int) {
        (view as? WindowPositioned)?.let {
            it.setXOnWindow(x)
            it.setYOnWindow(y)
        }
        // With a controller the view is moved within the window; without one, its x and y are set
        // inside this layout.
        windowViewController?.moveView(view, x, y)
            ?: run {
                view.x = x.toFloat()
                view.y = y.toFloat() + statusBarHeight(context)
            }
    }

    /**
     * Listeners receive the state as it is at the moment of notification, not as it was when the
     * gesture began.
     */
    private fun notifyDocked(state: State) {
        floatingTabInteractionListeners.forEach { it.onDocked(state) }
    }

    private fun notifyDragStart(state: State) {
        floatingTabInteractionListeners.forEach { it.onDragStart(state) }
    }

    private fun notifyTap(state: State) {
        floatingTabInteractionListeners.forEach { it.onTap(state) }
    }

    /**
     * Uses the same fallback as placeView: the controller removes the view from the window, or
     * else it is removed as a child.
     */
    private fun detachView(view: View) {
        windowViewController?.removeView(view) ?: removeView(view)
    }

    private fun removeExitView() {
        if (exitViewAddedToWindow) {
            detachView(exitView)
            exitViewAddedToWindow = false
        }
    }

    private fun removeTabIcon() {
        if (iconAddedToWindow) {
            tabIconView.removeAllViews()
            detachView(tabIconView)
            iconAddedToWindow = false
        }
    }

    /**
     * Called on every touch, so a pending idle action is cancelled and any idle change already
     * applied to the icon is undone. The timer restarts only after the next dock or collapse.
     */
    private fun restoreIdleState() {
        hoverViewHandler.removeCallbacks(idleRunnable)
        idleAction?.restoreState(tabIconView)
    }

    // While the icon is disabled, runs the action once it is enabled again
    private fun runWhenEnabled(action: () -> Unit) {
        // The deferred action runs only if the first value emitted after this call is true; a
        // false first value drops it. If enabledChanges gives null, the action is dropped as well.
        if (!tabIconView.isEnabled) {
            tabIconView.enabledChanges()
                ?.take(1)
                ?.subscribe { isEnabled -> action.invokeIfEnabled(isEnabled) }
                ?.also { disposables?.add(it) }
        } else {
            // With the icon enabled, the action runs synchronously.
            action()
        }
    }

    private fun (() -> Unit).invokeIfEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            invoke()
        }
    }

    /**
     * Removing first keeps at most one idle callback pending. With the default 5000 ms, each dock
     * or collapse pushes the idle action to 5 s after the latest call.
     */
    private fun restartIdleTimer() {
        if (idleTimeInMillis != INFINITE_IDLE) {
            hoverViewHandler.removeCallbacks(idleRunnable)
            hoverViewHandler.postDelayed(
                idleRunnable,
                idleTimeInMillis
            )
        }
    }

    private fun animateToDock(view: TabIconView, x: Int, y: Int) {
        val currentScreenSize = screenSize

        // dockTarget returns a triple: the point tested against the exit zone, then nx and ny,
        // which are used below as fractions of the screen width and height.
        val dock = hoverViewViewModel.dockTarget(currentScreenSize, x, y)

        val targetPosition = dock.first
        val nx = dock.second
        val ny = dock.third

        if (exitView.isInExitZone(targetPosition, currentScreenSize)) {
            // Centres the tab horizontally at the ny height. With a 1080x1920 screen, ny 0.9 and
            // tab size 120, the target is (540-60, 1728-60) = (480, 1668).
            val targetExitPosition = Point(
                currentScreenSize.x / 2 - hoverConfig.tabSize() / 2,
                (currentScreenSize.y * ny).toInt() - hoverConfig.tabSize() / 2
            )

            val exitInterpolator = ProgressInterpolator()
            // Blends linearly from start to target using the interpolated progress. The animator
            // changes no view property itself, so this listener is what moves the icon.
            exitInterpolator.setProgressListener { progress ->
                val currentExitX = (x + (targetExitPosition.x - x) * progress).toInt()
                val currentExitY = (y + (targetExitPosition.y - y) * progress).toInt()
                placeView(view, currentExitX, currentExitY)
            }

            // The icon is disabled during the animation; at the end, exit(true) calls
            // onExitListener before tearing down.
            view.animate().setInterpolator(exitInterpolator)
                .setDuration(500)
                .setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            tabIconView.isEnabled = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@HoverView.exit(true)
                            tabIconView.isEnabled = true
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }
                )
                .start()
        } else {
            // The left side is chosen only when nx is at or below half: nx 0.5 gives 0, and nx
            // 0.51 gives 1.
            val side = if (nx <= 0.5) 0 else 1
            val dockPosition = Dock.SidePosition(side, ny)

            // The new dock is stored and saved before the animation starts, so an interrupted
            // animation still leaves the saved side.
            hoverViewViewModel.updateCollapsedDock(Dock(this@HoverView, hoverConfig, dockPosition))
            hoverViewViewModel.saveCollapsedDock()

            val interpolator = ProgressInterpolator()
            val dockPoint = dockPosition.dockPoint(currentScreenSize, hoverConfig)
            interpolator.setProgressListener { progress ->
                val currentX: Float =
                    if (side == 1) {
                        x + (dockPoint.x - x) * progress
                    } else {
                        dockPoint.x + x - x * progress
                    }

                // Y follows the same blend on both sides: moving from y 300 toward dockPoint.y
                // 800, progress 0.5 gives 550.
                val currentY = (y + (dockPoint.y - y) * progress).toInt()
                placeView(view, currentX.toInt(), currentY)
            }

            tabIconView.animate()
                .setInterpolator(interpolator)
                .setDuration(500)
                .setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            tabIconView.isEnabled = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Listeners hear of docking, and the idle timer restarts, only once
                            // the icon has arrived.
                            notifyDocked(state)
                            restartIdleTimer()
                            tabIconView.isEnabled = true
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }
                )
                .start()
        }
    }

    /**
     * Neither changes the state nor disables the icon; hide does both before calling this.
     */
    fun animateHide(
        v: TabIconView,
        x: Int,
        y: Int,
        sendToHideFinished: () -> Unit
    ) {
        removePreview()

        val interpolator = ProgressInterpolator()

        interpolator.setProgressListener {
            // The target is positionToHide minus half a tab, which centres the tab on that point.
            // From x 200 toward a point at 1000 with tab size 100, progress 1 gives 200 + 750 =
            // 950. With no point set, the icon is held at its start.
            positionToHide?.also { dock ->
                val nextX =
                    (x + (dock.x - x - hoverConfig.tabSize() * 0.5) * it).toInt()
                val nextY =
                    (y + (dock.y - y - hoverConfig.tabSize() * 0.5) * it).toInt()
                placeView(v, nextX, nextY)
            } ?: run {
                placeView(v, x, y)
            }
        }

        // Cancels any previous animation before storing this one, leaving the icon disabled as
        // hide set it, so a collapse waits for the hide. A cancel still ends the animation, so a
        // cancelled hide runs its finish callback.
        animator?.cancel()
        animator = v.animate().setInterpolator(interpolator)
            .setDuration(500)
            .setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        sendToHideFinished.invoke()
                    }

                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )

        // The listener is set before start, so the finish callback is registered before any frame.
        animator?.start()
    }

    /**
     * Uses the width stored by initPreview once it exists, and otherwise the view's current
     * safeWidth.
     */
    private fun currentPreviewPosition(): Point? {
        return hoverViewViewModel.previewPosition(
            previewSize?.second ?: tabMessageView.safeWidth
        )
    }

    /**
     * Attached at full width along the bottom, with the height taken from config; canUpdate false
     * is what the controller receives.
     */
    private fun addExitView() {
        if (!exitViewAddedToWindow) {
            attachView(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = hoverConfig.exitViewHeight(),
                canUpdate = false,
                view = exitView,
                position = null,
                gravity = Gravity.BOTTOM
            )
            exitViewAddedToWindow = true
            exitView.appear()
        }
    }

    /**
     * The view is detached first, so attaching an already attached view does not add it twice.
     * WindowPositioned coordinates fall back to 0 when placement is by gravity.
     */
    fun attachView(
        width: Int,
        height: Int,
        canUpdate: Boolean,
        view: View,
        position: Point?,
        gravity: Int = Gravity.LEFT or Gravity.TOP
    ) {
        detachView(view)

        (view as? WindowPositioned)?.apply {
            setXOnWindow(position?.x ?: 0)
            setYOnWindow(position?.y ?: 0)
        }

        if (windowViewController == null) {
            addPositionedView(position, view, width, height, gravity)
        } else {
            placeWithController(position, view, width, height, windowViewController, canUpdate, gravity)
        }
    }

    private fun addPositionedView(
        position: Point?,
        view: View,
        width: Int,
        height: Int,
        gravity: Int
    ) {
        // A positioned child gets the same status bar shift that placeView applies, so later moves
        // line up with the first placement.
        if (position != null) {
            addView(view)
            view.apply {
                layoutParams.width = width
                layoutParams.height = height
                x = position.x.toFloat()
                y = position.y.toFloat() + statusBarHeight(this@HoverView.context)
            }
        } else {
            // The gravity cast below relies on addView giving the view FrameLayout layout params.
            addView(view)
            view.apply {
                layoutParams.width = width
                layoutParams.height = height
                (layoutParams as FrameLayout.LayoutParams).gravity = gravity
            }
        }
    }

    private fun placeWithController(
        position: Point?,
        view: View,
        width: Int,
        height: Int,
        windowViewController: WindowViewController,
        canUpdate: Boolean,
        gravity: Int
    ) {
        // The controller receives either an explicit position or a gravity, never both.
        if (position != null) {
            windowViewController.addView(view, width, height, canUpdate, position)
        } else {
            windowViewController.addView(view, width, height, canUpdate, gravity = gravity)
        }
    }

    /**
     * Clearing the message view's children drops its content too; showPreview adds the content
     * again on each call.
     */
    fun removePreview() {
        if (previewAddedToWindow) {
            tabMessageView.removeAllViews()
            detachView(tabMessageView)
            previewAddedToWindow = false
        }
    }

    fun removeAllWindowViews() {
        removeTabIcon()
        removePreview()
        removeExitView()
    }

    fun addFloatingTabInteractionListener(listener: FloatingTabInteractionListener) {
        floatingTabInteractionListeners.add(listener)
    }

    fun removeFloatingTabInteractionListener(listener: FloatingTabInteractionListener) {
        floatingTabInteractionListeners.remove(listener)
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        onStateChangeListeners.add(listener)
    }

    /**
     * Skipped when the flag says the icon is attached. Content from the view model's iconView, if
     * any, is put inside before the icon is attached at the collapsed dock position, or at (0, 0)
     * without a dock.
     */
    fun showTabIcon() {
        if (!iconAddedToWindow) {
            tabIconView.removeAllViews()
            hoverViewViewModel.hoverContent()
                ?.iconView?.view()
                ?.let { tabIconView.addView(it) }
            val point = hoverViewViewModel.collapsedDock?.position() ?: Point()
            attachView(
                width = hoverConfig.tabSize(),
                height = hoverConfig.tabSize(),
                canUpdate = true,
                view = tabIconView,
                position = point
            )
            tabIconView.appear {
                BuzzLog.d("HoverView", "iconWrapper appeared")
            }
            iconAddedToWindow = true
        }
    }

    /**
     * The content is swapped on every call. Attaching, the Preview state and onPreviewed happen
     * only when the preview is not yet attached and the view model gives a position.
     */
    fun showPreview() {
        tabMessageView.removeAllViews()

        hoverViewViewModel.hoverContent()
            ?.messageView
            ?.view()
            ?.let {
                tabMessageView.addView(it)
                tabMessageView.visibility = View.VISIBLE
            }

        currentPreviewPosition()?.let { position ->
            if (!previewAddedToWindow) {
                attachView(
                    width = ViewGroup.LayoutParams.WRAP_CONTENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    canUpdate = true,
                    view = tabMessageView,
                    position = position
                )
                state = State.Preview

                onStateChangeListeners.forEach { it.onPreviewed() }

                previewAddedToWindow = true
            }
        }
    }

    fun initTabIconView() {
        tabIconView.setOnIconViewListener(object : TabIconView.Listener {
            override fun onRelease(x: Int, y: Int) {
                hoverViewViewModel.dragTracker().track(Point(x, y))

                // The exit zone is tested with the point shifted by the tab size, the same test
                // onDrag uses to light up the exit view.
                val shouldExit =
                    exitView.isInExitZone(shiftedPoint(Point(x, y), hoverConfig.tabSize()), screenSize)
                tabIconView.release(shouldExit, x, y)
                // The tracker is reset so the next drag starts fresh. The exit view disappears in
                // either case, and its animation listener then detaches it.
                hoverViewViewModel.dragTracker().reset()
                exitView.disappear()
            }

            override fun onDragStart() {
                notifyDragStart(state)
                addExitView()
            }

            override fun onTap() {
                notifyTap(state)
            }

            // Re-places the icon at the collapsed dock and the preview at its recomputed position;
            // without a collapsed dock nothing moves.
            override fun onConfigurationChanged() {
                hoverViewViewModel.collapsedDock?.also {
                    placeView(
                        tabIconView,
                        it.position().x,
                        it.position().y
                    )

                    currentPreviewPosition()?.also { point ->
                        placeView(
                            tabMessageView,
                            point.x,
                            point.y
                        )
                    }
                }
            }

            // Plays the disappear animation, then runs exit(true), which notifies onExitListener.
            override fun onExit() {
                tabIconView.disappear { exit(true) }
            }

            // Any touch cancels the idle countdown before the gesture is handled.
            override fun onTouch() {
                restoreIdleState()
            }


            override fun onDock(x: Int, y: Int) {
                animateToDock(tabIconView, x, y)
            }

            // Each move is tracked and applied at once, and the exit view is switched on or off
            // for the current point.
            override fun onDrag(x: Int, y: Int) {
                hoverViewViewModel.dragTracker().track(Point(x, y))
                placeView(tabIconView, x, y)
                val shouldExit = exitView.isInExitZone(
                    shiftedPoint(Point(x, y), hoverConfig.tabSize()),
                    screenSize
                )
                if (shouldExit) {
                    exitView.activate()
                } else {
                    exitView.deactivate()
                }
            }
        })
    }

    fun setExitViewAddedToWindow(added: Boolean) {
        exitViewAddedToWindow = added
    }

    /**
     * The view model receives this view along with the content.
     */
    fun setHoverContent(content: HoverContent?) {
        hoverViewViewModel.updateHoverContent(content, this)
    }

    fun setIconAddedToWindow(added: Boolean) {
        iconAddedToWindow = added
    }

    fun setPositionToHide(point: Point?) {
        positionToHide = point
    }

    fun setPreviewAddedToWindow(added: Boolean) {
        previewAddedToWindow = added
    }

    /**
     * A null side falls back to DEFAULT_SIDE_POSITION. This only updates the dock; it neither
     * saves it nor moves the icon.
     */
    fun setSideDock(sidePosition: Dock.SidePosition?) {
        hoverViewViewModel.updateCollapsedDock(
            Dock(
                this,
                hoverConfig,
                sidePosition ?: DEFAULT_SIDE_POSITION
            )
        )
    }

    fun setTabMessageViewInteractionListener(listener: AbstractMessageViewDragListener?) {
        tabMessageView.setMessageViewDragListener(listener)
    }

    /**
     * A fresh container is made on every attach, since a disposed CompositeDisposable would
     * dispose anything added to it later.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables = CompositeDisposable()
    }

    /**
     * Disposing cancels any runWhenEnabled action still waiting for the icon.
     */
    override fun onDetachedFromWindow() {
        disposables?.dispose()
        disposables = null
        super.onDetachedFromWindow()
    }

    /**
     * Only the superstate is restored; the saved side position is not read back here.
     */
    protected override fun onRestoreInstanceState(parcelable: Parcelable?) {
        super.onRestoreInstanceState(
            (
                    parcelable as VisualState
                    ).superState
        )
    }

    protected override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val visualState =
            VisualState(
                superState
            )
        // Saves the collapsed dock's side, or the default when no dock is set.
        val side: Dock.SidePosition =
            hoverViewViewModel.collapsedDock?.sidePosition() ?: DEFAULT_SIDE_POSITION
        visualState.setSidePosition(
            side
        )
        return visualState
    }

    abstract class AbstractStateChangeListener : OnStateChangeListener

    abstract class AbstractMessageViewDragListener : MessageViewDragListener

    interface OnStateChangeListener {
        /**
         * Invoked after this [HoverView] has collapsed and removed its preview.
         */
        fun onCollapsed()

        /**
         * Invoked after the preview of this [HoverView] has been added.
         */
        fun onPreviewed()

        /**
         * Invoked after the tab icon of this [HoverView] has been hidden and removed.
         */
        fun onHidden()

        /**
         * Invoked after this [HoverView] has been closed and its views removed.
         */
        fun onClosed()
    }

    interface FloatingTabInteractionListener {
        /**
         * Invoked when the floating tab icon has finished docking to a side of the screen.
         */
        fun onDocked(state: State)

        /**
         * Invoked when the user starts dragging the floating tab icon around the screen.
         */
        fun onDragStart(state: State)

        /**
         * Invoked when the user has tapped the floating tab icon.
         */
        fun onTap(state: State)

    }

    interface IdleAction {
        fun changeState(view: View)

        fun restoreState(view: View)
    }

    /**
     * OvershootInterpolator's output passes 1 before settling back, so views driven from this
     * progress briefly pass their target.
     */
    class ProgressInterpolator : OvershootInterpolator() {
        private var listener: ProgressListener? = null

        fun setProgressListener(progressListener: ProgressListener?) {
            listener = progressListener
        }

        /**
         * The listener sees the same eased value the animator gets, once per frame in which the
         * interpolation is queried.
         */
        override fun getInterpolation(f: Float): Float {
            listener?.onProgress(super.getInterpolation(f))
            return super.getInterpolation(f)
        }

        fun interface ProgressListener {
            fun onProgress(f: Float)
        }
    }
}
