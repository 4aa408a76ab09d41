/*
 * Draws either a determinate ring or an animated indeterminate drawable; setIndeterminate switches
 * between them by setting currentDrawable, which onMeasure and onDraw both use. In determinate
 * mode the progress drawable is drawn dimmed, then redrawn at full colour into an offscreen
 * bitmap. A CLEAR-mode paint wipes the unfinished wedge from that bitmap, and the bitmap is laid
 * over the dimmed copy. setProgress and setMax turn progress into sweepAngle, the wiped angle. In
 * indeterminate mode the drawable is either started as an Animatable or stepped through levels by
 * a repeating AlphaAnimation that onDraw samples and reschedules.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import res.CircleProgressStyleable;

public class CircleProgressBar extends View {
   public static final int DEFAULT_MAX = 100;  // 默认最大进度
   
   // 环形圆弧的矩形范围
   public RectF arcRect;
   
   // 未完成部分的角度
   public int sweepAngle = -1;
   // 当前进度
   public int progress;
   // 最大进度
   public int max = DEFAULT_MAX;

   /**
    * setIndeterminate only acts when the requested value differs from this flag.
    */
   public boolean indeterminate;
   
   public Drawable currentDrawable;
   public Drawable indeterminateDrawable;
   public Drawable progressDrawable;
   
   /**
    * Set by startIndeterminate for Animatable drawables; onDraw starts the drawable after its next
    * draw and then clears this.
    */
   public boolean animationPending;
   public AlphaAnimation animation;
   public LinearInterpolator interpolator;
   public Transformation transformation;
   /**
    * True while onDraw changes the level, so the invalidateDrawable callback this triggers does
    * not queue another redraw.
    */
   public boolean suppressInvalidate;
   public Paint paint;
   
   /**
    * Sized to the progress drawable's intrinsic size by setIndeterminate(false); onDraw clears and
    * reuses it on each determinate frame.
    */
   public Canvas offscreenCanvas;
   public Bitmap offscreenBitmap;
   
   /**
    * True for the constructor's duration, so postInvalidate calls from the setters are dropped.
    */
   public boolean initializing;
   
   // 绘制进度背景时使用的暗色滤镜
   public static final LightingColorFilter disabledColorFilter =
      new LightingColorFilter(0xFF444444, 0x00010101);
   
   /**
    * Uptime of the last delayed redraw posted from onDraw.
    */
   public long lastInvalidateTime;

   public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs == null) return;
		
		initializing = true;
		
		TypedArray a = context.obtainStyledAttributes(attrs, CircleProgressStyleable.ExtCircleProgressBar);
		// 属性下标：2 进度图形，1 不确定状态图形，0 是否不确定状态
		this.progressDrawable = a.getDrawable(2);
		if (progressDrawable != null) setProgressDrawable(progressDrawable);
		this.indeterminateDrawable = a.getDrawable(1);
		if (indeterminateDrawable != null) {
			// 位图替换为逐帧旋转的图形
			if(indeterminateDrawable instanceof BitmapDrawable){
		        CircularSpinnerDrawable.SpinnerState state = new CircularSpinnerDrawable.SpinnerState();
		        state.drawable = indeterminateDrawable;
		        state.flipHorizontal = true;
		        state.pivotX = 0.5f;        // 轴点X
		        state.flipVertical = true;
		        state.pivotY = 0.5f;        // 轴点Y
		        state.frameCount = 12;      // 帧数
		        state.frameDelay = 100;  // 帧延时
		        this.indeterminateDrawable = new CircularSpinnerDrawable(state, getResources());
			}
			setIndeterminateDrawable(indeterminateDrawable);
		}
		
		// A filled paint in CLEAR mode makes every pixel it covers fully transparent; onDraw uses
		// it to cut the unfinished wedge out of the offscreen bitmap.
		paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setAntiAlias(true);
      paint.setColor(Color.TRANSPARENT);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		boolean startIndeterminate = a.getBoolean(0, false);
		// In determinate mode the flag is flipped first so that setIndeterminate sets up the
		// offscreen bitmap for the progress drawable.
		if (!startIndeterminate && progressDrawable != null) this.indeterminate = true;
		// When startIndeterminate is false and there is no progress drawable, the flag already
		// equals the request, so nothing is set up and currentDrawable stays null.
		setIndeterminate(startIndeterminate);
		
		initializing = false;
		
		a.recycle();
		
   }

   /** 开始动画 */
   public final void startIndeterminate() {
      if (getVisibility() != VISIBLE) return;

      // 如果当前图形是可以动画化的，执行动画
      if (indeterminateDrawable instanceof Animatable) {
          animationPending = true;
          invalidate();
      } else {
          if (interpolator == null) interpolator = new LinearInterpolator();

          if (transformation != null) transformation.clear();
          if (animation != null) {
             animation.reset();
             animation = null;
          }
          
          transformation = new Transformation();
          // Alpha runs from 0 to 1 over 4000 ms and restarts; onDraw maps it to levels 0 to 10000,
          // so one level cycle takes four seconds, starting at the first getTransformation call.
          animation = new AlphaAnimation(0.0f, 1.0f);
          animation.setRepeatMode(Animation.RESTART);
          animation.setRepeatCount(Animation.INFINITE);
          animation.setDuration(4000);
          animation.setInterpolator(interpolator);
          animation.setStartTime(Animation.START_ON_FIRST_FRAME);
          
          postInvalidate(); // 需要再次绘制
      }
  }

  /** 停止动画 */
  public final void stopIndeterminate() {
      // With animation null, onDraw stops changing the level and stops posting delayed redraws.
      animation = null;
      transformation = null;
      
      if (indeterminateDrawable instanceof Animatable) {
          ((Animatable) indeterminateDrawable).stop();
          animationPending = false;
      }
  }

  @Override
  public final void drawableStateChanged() {
      super.drawableStateChanged();
      int[] state = getDrawableState();
      if (progressDrawable != null && progressDrawable.isStateful()) {
          progressDrawable.setState(state);
      }
      if (indeterminateDrawable != null && indeterminateDrawable.isStateful()) {
          indeterminateDrawable.setState(state);
      }
  }

  /** 设置不确定状态 */
  
  public synchronized void setIndeterminate(boolean indeterminate) {
      if (indeterminate != this.indeterminate) {
      	this.indeterminate = indeterminate;
          if (indeterminate) {
              currentDrawable = indeterminateDrawable;
              startIndeterminate();
              
          } else {
				currentDrawable = progressDrawable;
				if (offscreenBitmap != null) {
					offscreenBitmap.recycle();
					offscreenBitmap = null;
				}
				// The progress drawable must be non-null with positive intrinsic width and height,
				// since createBitmap rejects smaller sizes; arcRect covers the whole bitmap so the
				// wedge is centred on it.
				offscreenBitmap = Bitmap.createBitmap(currentDrawable.getIntrinsicWidth(),
						currentDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				offscreenCanvas = new Canvas(offscreenBitmap);
				arcRect = new RectF(0, 0, offscreenBitmap.getWidth(),
						offscreenBitmap.getHeight());
				
				stopIndeterminate();
          }
      }
  }

  /** 绘制控件 */
  
  @Override
  public final synchronized void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      
      Drawable d = currentDrawable;
      if (d != null) {
          // Translate canvas so a indeterminate circular progress bar with padding
          // rotates properly in its animation
          canvas.save();
          canvas.translate(getPaddingLeft(), getPaddingTop());
          
          if(!indeterminate) {
              // The whole ring is first drawn through the darkening filter as the backdrop for the
              // unfinished part.
              d.setColorFilter(disabledColorFilter);
              d.draw(canvas);
              d.clearColorFilter();
              
              // 在离屏位图上重绘进度图形，挖去未完成的扇形后叠加到画布上
              if (offscreenBitmap != null) {
              	offscreenBitmap.eraseColor(Color.TRANSPARENT);
              }
              d.draw(offscreenCanvas);
              // Angles start at 3 o'clock and grow clockwise, so the wedge ends at 12 o'clock
              // (270) and the kept colour runs clockwise from 12. Example: max 100, progress 25
              // gives sweepAngle 270, wiping 0 to 270 degrees and leaving the 12-to-3 o'clock
              // quarter bright.
              offscreenCanvas.drawArc(arcRect, 270-sweepAngle, sweepAngle, true, paint);
              canvas.drawBitmap(offscreenBitmap, 0, 0, null);
              
          } else {
              final long drawingTime = getDrawingTime();
              if (animation != null) {
                  animation.getTransformation(drawingTime, transformation);
                  float scale = transformation.getAlpha();
                  try {
                      suppressInvalidate = true;
                      
                      // 旋转动画
                      d.setLevel((int) (scale * 10000.0f));
                      
                  } finally {
                      suppressInvalidate = false;
                  }
                  // At most one delayed redraw per 200 ms of uptime: a draw 150 ms after the last
                  // post adds none, one at 200 ms adds the next.
                  if (SystemClock.uptimeMillis() - lastInvalidateTime >= 200) {
                     lastInvalidateTime = SystemClock.uptimeMillis();
                     // 刷新控件
                     postInvalidateDelayed(200);
                  }
              }
              
              d.draw(canvas);
          }
          
          canvas.restore();
          if (animationPending && d instanceof Animatable) {
          	((Animatable) d).start();
          	animationPending = false;
          }
      }
  }

  /** 测量控件 */
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Drawable d = currentDrawable;
      
      if (d != null) {
          // Use the desired size, but subject to layout constraints
          int dw = Math.max(50, d.getIntrinsicWidth());
          int dh = Math.max(50, d.getIntrinsicHeight());
          dw += getPaddingLeft() + getPaddingRight();
          dh += getPaddingTop() + getPaddingBottom();

          setMeasuredDimension(resolveSize(dw, widthMeasureSpec),
                  resolveSize(dh, heightMeasureSpec));
      } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
  }

  @Override
  public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (this.indeterminate) startIndeterminate();
  }
  
  @Override
  public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (this.indeterminate) stopIndeterminate();
  }

  // 按照新的宽高，调整进度图形大小
  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      int right = w - getPaddingRight();
      int left = getPaddingLeft();
      int bottom = h - getPaddingBottom();
      int top = getPaddingTop();
      
      // Bounds start at 0,0 because onDraw translates the canvas by the left and top padding
      // first.
      if (indeterminateDrawable != null) indeterminateDrawable.setBounds(0, 0, right-left, bottom-top);
      if (progressDrawable != null) progressDrawable.setBounds(0, 0, right-left, bottom-top);
  }
  
  /**
   * 设置不确定状态时的显示图形
   * @param d 图形
   */
  public void setIndeterminateDrawable(Drawable d) {
      if (d != null) d.setCallback(this);
      indeterminateDrawable = d;
      if (indeterminate) {
          currentDrawable = d;
          postInvalidate();
      }
  }
  
  /**
   * 设置进度状态时的显示图形
   * @param d 图形
   */
  public void setProgressDrawable(Drawable d) {
      if (d != null) {
          d.setCallback(this);
          requestLayout();
      }
      progressDrawable = d;
      if (!indeterminate) {
          currentDrawable = d;
          postInvalidate();
      }
  }

  /** 设置进度 */
  public synchronized void setProgress(int progress) {
      // Progress is clamped to 0..max, then the unfinished angle is (max - progress) * 360 / max
      // in integer division: max 100, progress 33 gives 67 * 360 / 100 = 241. The product fits an
      // int only while max stays at or below Integer.MAX_VALUE / 360.
      this.progress = progress;
      if (this.progress > max) {
          this.progress = max;
      } else if (this.progress < 0) {
      	this.progress = 0;
      }
      
      int angle = (max - this.progress) * 360 / max;
      // Redraws only when the angle changes, so progress steps under one degree are stored without
      // a redraw.
      if (angle != sweepAngle) {
         sweepAngle = angle;
      	invalidate();
      }
  }
  
  public synchronized void setMax(int max) {
      // Non-positive or unchanged values are ignored; a new max re-clamps the stored progress and
      // recomputes the angle.
      if (max > 0 && this.max != max) {
         this.max = max;
         setProgress(this.progress);
      }
  }
  
  public int getMax() {
      return max;
  }
  
  public int getProgress() {
      return progress;
  }
  
  @Override
  public final void invalidateDrawable(Drawable dr) {
      if (!suppressInvalidate) {
          if (verifyDrawable(dr)) {
              final Rect dirty = dr.getBounds();
              // Drawable bounds are relative to the padded, translated canvas, so the dirty
              // rectangle is shifted by scroll plus padding.
              final int scrollX = getScrollX() + getPaddingLeft();
              final int scrollY = getScrollY() + getPaddingTop();

              invalidate(dirty.left + scrollX, dirty.top + scrollY,
                      dirty.right + scrollX, dirty.bottom + scrollY);
          } else {
              super.invalidateDrawable(dr);
          }
      }
  }

  @Override
  public void setVisibility(int visibility) {
      if (getVisibility() != visibility) {
          // Visibility is applied first so startIndeterminate's VISIBLE check sees the new value.
          super.setVisibility(visibility);
          
          if (indeterminate) {
              if (visibility == GONE || visibility == INVISIBLE) {
                  stopIndeterminate();
                  
              } else {
                  startIndeterminate();
              }
          }
      }
  }

  @Override
  public final void postInvalidate() {
      if (!initializing) super.postInvalidate();
  }

  @Override
  public final boolean verifyDrawable(Drawable who) {
      return who == progressDrawable || who == indeterminateDrawable || super.verifyDrawable(who);
  }
}
