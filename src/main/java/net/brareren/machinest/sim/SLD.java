/*
 * A FrameLayout with two children: child 0 is the side panel and child 1 the content; opening
 * slides the content sideways by the panel's width to reveal the panel, and closing slides it
 * back. A slide snapshots the content into a bitmap, sets state to capturing and runs
 * SlideAnimation, which moves offset frame by frame. While capturing, dispatchDraw paints the
 * clipped panel and then the bitmap at offset instead of the children. At the end of the animation
 * a listener fixes offset, requests layout and posts ShowPanelTask or HidePanelTask, which set the
 * final state and the panel's visibility. open and close calls made before the view has a size are
 * queued and run from onLayout.
 */
package net.brareren.machinest.sim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

public class SLD extends FrameLayout {
	public static final int STATE_CLOSED = 0;
	public static final int STATE_CAPTURING = 1;
	public static final int STATE_OPENED = 2;
	/**
	 * Below Android 3.0 (API 11) the panel snapshot is redrawn
	 * only once every 5th frame
	 */
	private static final byte FRAME_CYCLES = 5;
	
	/**
	 * Draws into bitmap; both are kept and reused across slides while the content size stays the
	 * same.
	 */
	private Canvas canvas;
	private Bitmap bitmap;
	private Paint paint;
	
	/**
	 * The slide range set by prepareSnapshot: from a closed state it runs 0 to direction times the
	 * panel width, and back when opened.
	 */
	private int startOffset;
	private int endOffset;
	
	// target panel for displaying
		View leftView;
		/**
		 * Package-private so ShowPanelTask and HidePanelTask can set the final state after a
		 * slide.
		 */
		int state = STATE_CLOSED;

		/**
		 * Direction left/right
		 *
		 * The panel on the left side is 1
		 * The panel on the right side is -1
		 */
		private int direction = -1;
		/**
		 * Current horizontal shift of the content in pixels: with direction -1 and a 300 px panel
		 * it is -300 when opened.
		 */
		private int offset = 0;
		/**
		 * Only stored and returned by the overrides below; the superclass setter is not called.
		 */
		private boolean enabled = true;
		private boolean busy = false;
		/**
		 * Runnables from open or close calls made with no size yet; onLayout drains it.
		 */
		private Queue pendingActions;
		
		private byte frameCounter = 0;
		
		public SLD(Context context)
		{
			super(context);
			pendingActions = new LinkedList();
			initPaint();
		}

		public SLD(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			pendingActions = new LinkedList();
			initPaint();
		}

		public SLD(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			pendingActions = new LinkedList();
			initPaint();
		}
		
		private void initPaint()
		{
			paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG
					| Paint.ANTI_ALIAS_FLAG);
		}

		boolean isOpened() {
			return state == STATE_OPENED;
		}
		
		private boolean hasSize()
		{
			return getWidth() > 0 && getHeight() > 0;
		}
	
	/**
	 * Needs leftView set by onMeasure and both children present; with direction -1 and a closed
	 * panel 300 px wide it gives start 0 and end -300.
	 */
	private void prepareSnapshot()
	{
		View view = this.getChildAt(1);
		if (state == STATE_CLOSED)
		{
			startOffset = 0;
			endOffset = direction * (this.getChildAt(0).getWidth());
		} else
		{
			startOffset = direction * (this.getChildAt(0).getWidth());
			endOffset = 0;
		}
		offset = startOffset;
		// The bitmap is reallocated only when missing, recycled or a different size. Otherwise it
		// is cleared and redrawn.
		if (bitmap == null || bitmap.isRecycled()
				|| bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight())
		{
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		} else
		{
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		view.setVisibility(View.VISIBLE);
		// Shifting by the negative scroll puts the content's visible area at the bitmap origin.
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		// Capturing makes dispatchDraw use the snapshot and makes open and close refuse until a
		// posted task sets the final state.
		state = STATE_CAPTURING;
		leftView.setVisibility(VISIBLE);
	}
	
		public final void toggle()
		{
			if (isOpened())
			{
				close();
			} else
			{
				open();
			}
		}

		/**
		 * Returns true when a slide starts or the call is queued, and false when already open or
		 * mid-slide.
		 */
		public final boolean open()
		{
			boolean result = false;
			if (!isOpened() && state != STATE_CAPTURING)
			{
				if (!hasSize())
				{
					pendingActions.add(new Runnable()
					{
						public void run()
						{
							open();
						}
					});
					result = true;
				} else
				{
					prepareSnapshot();
					Animation animation = new SlideAnimation(offset, endOffset);
					animation.setAnimationListener(openedListener);
					startAnimation(animation);
					invalidate();
					result = true;
				}
			}
			return result;
		}
		
		private AnimationListener openedListener = new AnimationListener() {
			public void onAnimationStart(Animation animation) {
					}

			public void onAnimationEnd(final Animation animation) {
				// The posted task runs after this, so the layout requested here still sees the
				// capturing state and keeps this offset.
				offset = direction * leftView.getWidth();
				requestLayout();
				post(new ShowPanelTask(SLD.this));
			}

			public void onAnimationRepeat(Animation animation) {
				
			}
		};
		
		/**
		 * Mirrors open: returns false when already closed or mid-slide.
		 */
		public final boolean close()
		{
			boolean result = false;
			if (isOpened() && state != STATE_CAPTURING)
			{
				if (!hasSize())
				{
					pendingActions.add(new Runnable()
					{
						public void run()
						{
							close();
						}
					});
					result = true;
				} else
				{
					prepareSnapshot();
					Animation animation = new SlideAnimation(offset, endOffset);
					animation.setAnimationListener(closedListener);
					startAnimation(animation);
					invalidate();
					result = true;
				}
			}
			return result;
		}
		
		private AnimationListener closedListener = new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}

			public void onAnimationEnd(Animation animation) {
				offset = 0;
				requestLayout();
				post(new HidePanelTask(SLD.this));
			}

			public void onAnimationRepeat(Animation animation) {
				
			}
		};
		
		final class SlideAnimation extends Animation {
			private float fromOffset;
			private float toOffset;

			
			public SlideAnimation(float fromOffset, float toOffset) {
				this.fromOffset = fromOffset;
				this.toOffset = toOffset;

				// calculate relative speed
				final float speed = .9f;
				// The duration is the distance divided by 0.9 px per millisecond: a 300 px slide
				// lasts 333 ms.
				final float DurationMs = Math.abs(toOffset - fromOffset) / speed;

				this.setInterpolator(new DecelerateInterpolator());
				this.setDuration((long) DurationMs);
			}

			@Override
			protected final void applyTransformation(float interpolatedTime,
					Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				// Linear between the two offsets by interpolated time: from 0 to -300 at 0.5 gives
				// -150, and the int cast truncates toward zero.
				final float curOffset = fromOffset + (toOffset - fromOffset)
						* interpolatedTime;
				SLD.this.offset = (int) curOffset;
				SLD.this.postInvalidate();
			}
		}
		
		@Override
		protected void dispatchDraw(Canvas canvas) {
		try {	
		if (state == STATE_CAPTURING) {
		View contentView = getChildAt(1);
		// From API 11 the snapshot is redrawn only when the content is dirty; below that, every
		// fifth frame.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
		if (contentView.isDirty()) {
		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		contentView.draw(this.canvas);
		}
		} else
		{
		// for low performance devices
		if (++frameCounter % FRAME_CYCLES == 0) {
		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		contentView.draw(this.canvas);
		}
		}

		View view = getChildAt(0);
		int scrollX = view.getScrollX();
		int scrollY = view.getScrollY();
		canvas.save();
		// The clip keeps only the revealed part of the panel: with the panel at left 780, width
		// 300 and offset -150 it spans x 930 to 1080.
		if (direction == 1)
		{
		canvas.clipRect(0, 0, offset, view.getHeight(), Region.Op.REPLACE);
		} else {
		int vw = view.getWidth();
		int vl = view.getLeft();
		canvas.clipRect(vl + vw + offset, 0, vl + vw, view.getHeight());
		}
		canvas.translate(view.getLeft(), view.getTop());
		canvas.translate(-scrollX, -scrollY);
		view.draw(canvas);
		canvas.restore();
		// Drawn after restore, so the content bitmap is unclipped and sits at offset over the
		// panel.
		canvas.drawBitmap(bitmap, offset, 0, paint);
		} else
		{
		if (state == STATE_CLOSED) {
		// In the closed state the panel is set GONE on every draw.
		leftView.setVisibility(GONE);
		}
		super.dispatchDraw(canvas);
		}
		}
		catch (IndexOutOfBoundsException e) {
		}
		}	
		
		/**
		 * The panel is pinned to the left or right edge at its measured width, and the content is
		 * shifted by offset; offset is reset only in the opened or closed state, so a capturing
		 * slide keeps the animation's value.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			int w = r - l;
			int h = b - t;
			View view = getChildAt(0);
			int width = view.getMeasuredWidth();
			if (direction == 1)
			{
				view.layout(0, 0, 0 + width, h);
			} else
			{
				view.layout(w - width, 0, w, h);
			}
			if (state == STATE_OPENED)
			{
				offset = direction * width;
		    } else if (state == STATE_CLOSED)
		    {
			   offset = 0;
		    }
			view = getChildAt(1);
			view.layout(0 + offset, 0, 0 + offset + view.getMeasuredWidth(), h);
			invalidate();
			Runnable action;
			// Queued open or close calls run here, once a size exists; a layout with no size leaves
			// them for the next one.
			while (hasSize() && (action = (Runnable) pendingActions.poll()) != null)
			{
				action.run();
			}
		}
		
		@Override
		public boolean isEnabled()
		{
			return enabled;
		}
		
		@Override
		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
		// leftView is refreshed from child 0 before each measure; prepareSnapshot and both posted
		// tasks use it.
		leftView = getChildAt(0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
}
