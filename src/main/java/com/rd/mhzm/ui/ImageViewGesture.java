/*
 * Static touch handling that lets a single ImageView be dragged, pinch-zoomed, and double-tapped
 * between MINRATIO and MAXRATIO times the size recorded in setGesture. All state is in static
 * fields shared by the touch listener, the Timer task, the Handler callbacks and the animators, so
 * only the image passed most recently to setGesture is handled. Each event goes first to gesture
 * for pinching; only while no two-finger gesture is active does it reach isdbclick and then move.
 * Zoom is applied by rewriting FrameLayout.LayoutParams width and height as a ratio of
 * defeautWidth and defeautHeight. After a drag or zoom, the bound checks snap or animate the image
 * back against the limits held in point.
 */
package com.rd.mhzm.ui;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 从界面图片的缩放
 * */
public class ImageViewGesture {
	// 双击放大时，缩放过大后，判断拖动的边界
	static final int LEFT_BOUNDS = 1;
	static final int TOP_BOUNDS = 2;
	static final int RIGHT_BOUNDS = 3;
	static final int BOTTOM_BOUNDS = 4;

	 /**
	  * The image every static method acts on; each call to setGesture replaces it.
	  */
	 static ImageView imageView;
	
	 static  int defeautHeight; // 当前状态的图片的高
	 static  int defeautWidth; // 当前图片状态的宽
	 static  Point point = new Point(); // 设备分辨率对象
	 static  Timer timer = new Timer(); 
	 /**
	  * Alternates on each double tap: 0 means the next one zooms to MAXRATIO, 1 means it returns
	  * to MINRATIO.
	  */
	 static  int i = 0; // 控制双击事件
	 static  int MAXRATIO = 4; // 控制放大的最大值
	 static  int MINRATIO = 1;// 控制放大最小值
	 /**
	  * Cleared by AnimatorAdapter when an animation starts and set when one ends; move applies
	  * drag offsets only while it is true.
	  */
	 static  Boolean tooAnimalEnd = true;// 判断动画看是否还在执行
	 /**
	  * The offset built up on an axis must exceed this many pixels before the view moves; with 1,
	  * a 1 px drift waits and a 2 px drift is applied at once.
	  */
	 static  int refreshValues = 1; // 偏移值

	 // 双击的位置
	 static  int[] fristClick = new int[2];
	 static  int[] sencondClick = new int[2];
     /**
      * True from a first tap's ACTION_DOWN until either the next ACTION_DOWN or the 250 ms timer
      * resets it.
      */
     static  Boolean isClick =   false;
	
	 // 拖动移动
	 static  double downX=0, downY=0;
	 static  int difference_X=0, difference_Y=0;

	// 缩放
	 static  Boolean isTwoTouch = false; // 双指控制事件
	 static  double fristTouchX, fristTouchY; // 点1 坐标 用来获得距离
	 static  double secondTouchX, secondTouchY;// 点2 坐标 用来获得距离
	 /**
	  * Finger distance at the second pointer's down; it is the denominator of the pinch factor.
	  */
	 static  double length; // 长度
	 /**
	  * Size at the previous pinch step; getdifferences reads it and then overwrites it on each
	  * move.
	  */
	 static  int changeWidth, changeHeight;
	 static  float twoTouchBeforeRatio; // 第二手指按下时的缩放比例
	 static  Handler handler = new Handler();

	
	/**
	 * Must be called after the image has been measured, because the current width and height
	 * become the 1x size that every ratio divides by. The image's layout params must be
	 * FrameLayout.LayoutParams, since the animators cast them.
	 */
	public static void setGesture(ImageView image) {
		 imageView = image;
		defeautHeight = imageView.getHeight(); // 默认的高
		defeautWidth = imageView.getWidth(); // 默认的宽度
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pinching takes priority: while gesture reports a two-finger gesture, neither
				// double-tap detection nor dragging sees the event.
				if(gesture(event).booleanValue() == false) {
					if(isdbclick(event).booleanValue()) {
						if(i == 0){
							Animator.twoClickAnimator(imageView,MAXRATIO);
							i =1;
						}else if(i == 1){
							Animator.twoClickAnimator(imageView,MINRATIO);
							i =0;
						}
					} else {
						move(event);
					}
				}
				// Consuming every event keeps the following ACTION_MOVE and ACTION_UP events
				// coming to this listener.
				return true;
			}
		});
	}

	/**
	 * 判断双击
	 * */
	private static synchronized Boolean isdbclick(MotionEvent event) {
		Boolean back = false ;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 如果未执行过双击，则获得当前位置
			if (isClick == false) {
				isClick = true;
				// A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it
				// before the 250 ms reset is scheduled.
				timer.cancel();
				timer = new Timer();
				// 获得第一次击的位置坐标
				fristClick[0] = (int) event.getX();
				fristClick[1] = (int) event.getY();
				// 如果250毫秒后还没有点击过第二次，则认为不是双击，置空双击次数
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Locking on the class matches the lock of the synchronized static method,
						// so the reset cannot interleave with a down event being judged.
						synchronized (ImageViewGesture.class) {
							isClick = false;
							fristClick[0] = 0;
							fristClick[1] = 0;
						}
					}
				}, 250);
			} else {
				// 获得第二次击的位置坐标
				sencondClick[0] = (int) event.getX();
				sencondClick[1] = (int) event.getY();
				// 如果两次点击都在100范围内（因为重复点击会有偏差）
				if (Math.abs(sencondClick[0] - fristClick[0]) < 100
						&& Math.abs(sencondClick[1] - fristClick[1]) < 100) {
					// 执行点击事件
					back = true ;
				} else {
					// 置空第二次点击的位置
					sencondClick[0] = 0;
					sencondClick[1] = 0;
				}
				isClick = false; // 置空标识点击次数
				timer.cancel();
			}
		}
		return back ;
	}

	/**
	 * Offsets are measured from the down point in the image's own coordinates, so once the view
	 * has shifted, the finger's distance from downX covers only the new movement.
	 */
	private static void move(MotionEvent event) {
		// 记录按下时的坐标位置
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		}
		// 记录下拖动的偏差位置，每次快速滑动控制偏差值，变为微小，然后一次进行移动
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// While an animation runs, the drag is not applied and the reference point follows the
			// finger, so the movement made during the animation is not applied afterwards.
			if (tooAnimalEnd) {
				difference_X += (int) (event.getX() - downX);
				difference_Y += (int) (event.getY() - downY);
				if (Math.abs(difference_X) > refreshValues) {
					imageView.setX(imageView.getX() + difference_X);
					difference_X = 0;
				}
				if (Math.abs(difference_Y) > refreshValues) {
					imageView.setY(imageView.getY() + difference_Y);
					difference_Y = 0;
				}

			} else {
				downX = (int) event.getX();
				downY = (int) event.getY();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// On lift, an image lying wholly outside the bounds is recentred at once; an oversized
			// image has its edges checked 200 ms later.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					decideBigLocationBounds();
				}
			},200);
			decideLittleLocationBounds();
		}
	}

	/**
	 * Returns isTwoTouch. It is set when a second finger goes down and cleared only at the final
	 * ACTION_UP, so after a pinch the remaining one-finger movement is not dragged.
	 */
	private static Boolean gesture(MotionEvent event) {
		int touchIndex = event.getPointerCount();
		// 判断第二多点触碰
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			fristTouchX  =(int) event.getX(0);
			fristTouchY = (int) event.getY(0);
			secondTouchX = (int) event.getX(1);
			secondTouchY =(int) event.getY(1);
			double a = Math.abs(fristTouchX - secondTouchX);
			double b = Math.abs(fristTouchY - secondTouchY);
			length = Math.sqrt((a * a) + (b * b));
			isTwoTouch = true;
			changeWidth = getWidth(); // 这里获得宽度将后面按下第一个手指时的宽度保存，以便后面缩小后进行偏移
			changeHeight = getHeight();
			// For example, a current width of 2160 against a default of 1080 gives 2.0.
			twoTouchBeforeRatio = (float) getWidth() / defeautWidth ;
		}
		// 当到达两次点时，进行的是缩放手势
		if (event.getAction() == MotionEvent.ACTION_MOVE && touchIndex > 1) {
			// 当移动时进行计算长度的方式是一样的，不懂则类推（勾股定理）
			double newfristTouchX = event.getX(0);
			double newfristTouchY = event.getY(0);
			double newsecondTouchX = event.getX(1);
			double newsecondTouchY = event.getY(1);
			double a = Math.abs(newfristTouchX - newsecondTouchX);
			double b = Math.abs(newfristTouchY - newsecondTouchY);
			double newLenght = Math.sqrt((a * a) + (b * b));
			float multiplying = (float) (newLenght/length);
			// 返回缩放的中心点，以便后面对非实时变大的按钮对受影响的.x,.y坐标进行缩放,中心 坐标方式为屏幕坐标
			float[] differenceValues = getdifferences(getCenter(newfristTouchX,newfristTouchY,newsecondTouchX,newsecondTouchY));
			// The ratio is additive, not multiplicative: starting at 2.0, fingers spreading from
			// 200 to 300 px give a factor of 1.5 and a ratio of 2.0 + 1.5 - 1 = 2.5.
			Animator.twoTouchBig(twoTouchBeforeRatio + multiplying - 1, differenceValues);
		}
		// 抬起第二次触碰时,判断是否超出最大值等操作
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
			if ((float) getWidth() / defeautWidth > MAXRATIO) {
				Animator.tooMuchReboundAndBig(imageView, MAXRATIO);
			}
			if ((float) getWidth() / defeautWidth < MINRATIO) {
				Animator.tooMuchReboundAndBig(imageView, MINRATIO);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isTwoTouch = false;
		}
		return isTwoTouch;
	}

	/**
	 * Runs only along an axis where the image is larger than point. A gap at the left or top (edge
	 * above 0), or at the right or bottom (edge below point), is closed by an animated shift.
	 */
	private static void decideBigLocationBounds() {
		if (getWidth() > point.x) {
			if (getLeft() > 0) {
				Animator.locationBounds(imageView,LEFT_BOUNDS);
			}
			if (getRight() < point.x) {
				Animator.locationBounds(imageView,RIGHT_BOUNDS);
			}
		}
		if (getHeight() > point.y) {
			if (getTop() > 0) {
				Animator.locationBounds(imageView,TOP_BOUNDS);
			}
			if (getBottom() < point.y) {
				Animator.locationBounds(imageView,BOTTOM_BOUNDS);
			}
		}
	}

	/**
	 * Only an image lying entirely outside the area is moved, and it is placed centred within
	 * point.
	 */
	private static void decideLittleLocationBounds() {
		if (getRight() < 0 || getBottom() < 0 || getLeft() > point.x
				|| getTop() > point.y) {
			imageView.setX(point.x / 2 - getWidth() / 2);
			imageView.setY(point.y / 2 - getHeight() / 2);
		}
	}

	private static   class Animator {

		// 双击的动画效果
		public static void twoClickAnimator(ImageView imageView, final float ratio) {
			// Starts from the current ratio, so a 540 px width against a 1080 px default animates
			// from 0.5 to the target.
			ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) imageView.getWidth() / defeautWidth, ratio);
			valueAnimator.setDuration(300);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float d = (Float) animation.getAnimatedValue();
					int newWidth = (int) (defeautWidth * d);
					int newHeight = (int) (defeautHeight * d);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imageView.getLayoutParams();
					lp.width = newWidth;
					lp.height = newHeight;
					imageView.setLayoutParams(lp);
				}
			});
			valueAnimator.addListener(new AnimatorAdapter());
			valueAnimator.setInterpolator(new LinearInterpolator());
			valueAnimator.start();
			
			//动画执行后判断，及时的回弹到合理位置
			if (ratio == MINRATIO) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						decideLittleLocationBounds();
					}
				},300);
			}
			if (ratio == MAXRATIO) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						decideBigLocationBounds();
					}
				},300);
			}

		}

		/**
		 * Shifts translation by the size of the gap. With LEFT_BOUNDS, a left edge at 30 moves by
		 * -30 to 0; with RIGHT_BOUNDS, a right edge at 1000 and point.x of 1080 moves by +80.
		 */
		public static void locationBounds(ImageView imageView, int Bounds) {
			switch (Bounds) {
			case LEFT_BOUNDS:
				 
				ObjectAnimator moveAnimator00 = ObjectAnimator.ofFloat(imageView,
						"translationX", imageView.getTranslationX(),
						imageView.getTranslationX() - getLeft());
				moveAnimator00.setDuration(200);
				moveAnimator00.addListener(new AnimatorAdapter());
				moveAnimator00.start();
				break;
			case TOP_BOUNDS:
				ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(imageView,
						"translationY", imageView.getTranslationY(),
						imageView.getTranslationY() - getTop());
				moveAnimator.setDuration(200);
				moveAnimator.addListener(new AnimatorAdapter());
				moveAnimator.start();
				break;
			case RIGHT_BOUNDS:
				ObjectAnimator moveAnimator2 = ObjectAnimator.ofFloat(imageView,
						"translationX", imageView.getTranslationX(),
						imageView.getTranslationX() + point.x - getRight());
				moveAnimator2.setDuration(200);
				moveAnimator2.addListener(new AnimatorAdapter());
				moveAnimator2.start();
				break;
			case BOTTOM_BOUNDS:
				ObjectAnimator moveAnimator3 = ObjectAnimator.ofFloat(imageView,
						"translationY", imageView.getTranslationY(),
						imageView.getTranslationY() + point.y - getBottom());
				moveAnimator3.setDuration(200);
				moveAnimator3.addListener(new AnimatorAdapter());
				moveAnimator3.start();
				break;
			}
		}

		// 当缩放过小时到达重新放到的标准时，进行回弹的动画效果。
		public static void tooMuchReboundAndBig(ImageView imageView,
				float endRatio) {
			// Animates from the current ratio to endRatio over 200 ms, using the same size rewrite
			// as a double tap.
			ValueAnimator valueAnimator = ValueAnimator.ofFloat((float)getWidth() / defeautWidth , endRatio );
			valueAnimator.setDuration(200);
			valueAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imageView.getLayoutParams();
							float changeful = (Float) animation.getAnimatedValue();
							lp.width = (int) (defeautWidth * changeful);
							lp.height = (int) (defeautHeight * changeful);
							imageView.setLayoutParams(lp);
						}
					});
			valueAnimator.addListener(new AnimatorAdapter());
			valueAnimator.setInterpolator(new LinearInterpolator());
			valueAnimator.start();
		}

		// 为了用手指缩小时及时的显示当前图片大小而定的动画效果
		public static void twoTouchBig(float ratio, float[] differenceValues) {
			int newWidth = (int)(defeautWidth * ratio);
			int newHeight = (int)(defeautHeight * ratio);
			FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) imageView.getLayoutParams();
			lp.width = newWidth;
			lp.height = newHeight;
			imageView.setLayoutParams(lp);
			imageView.setTranslationX(imageView.getTranslationX() + differenceValues[0]);
			imageView.setTranslationY(imageView.getTranslationY() + differenceValues[1]);
		}
	}

	// 判断动画是否执行完毕
	private static class AnimatorAdapter extends AnimatorListenerAdapter {

		@Override
		public void onAnimationStart(android.animation.Animator animation) {
			super.onAnimationStart(animation);
			tooAnimalEnd = false;
		}

		@Override
		public void onAnimationEnd(android.animation.Animator animation) {
			super.onAnimationEnd(animation);
			tooAnimalEnd = true;
		}
	}

	// 后面几个实现该类中的方法，为了不用重复查找高和宽
	private static int getLeft() {
		return (int) imageView.getX();
	}

	private static int getRight() {
		return (int) (imageView.getX() + imageView.getWidth());
	}

	private static int getTop() {
		return (int) (imageView.getY());
	}

	private static int getBottom() {
		return (int) (imageView.getY() + imageView.getHeight());
	}

	private static int getWidth() {
		return (int) imageView.getWidth();
	}

	private static int getHeight() {
		return (int) imageView.getHeight();
	}

	/*
	 当双指缩放时，将两指中心点，赋予图片处理，正确的达到手指放大的中心位置（屏幕上）
	 此处图片的定位是以View坐标为标准的，两指放大后其实是对两指所括的矩阵中心进行变大
	 例：

		***********           ************
		*            *          *              *
		*      O     *   --->  *        O     *
		*            *          *              *
		***********            ************

	* */
	private static int[] getCenter(double firstX, double firstY, double secondX,
			double secondY) {
		int centerX = (int) ((firstX + secondX) / 2.0);
		int centerY = (int) ((firstY + secondY) / 2.0);
		return new int[] { centerX, centerY };
	}

	/*计算出中心点和图片中心重合的偏移量，然后进行偏移，达到是否按下第一个手指时的位置*/
	private static float[] getdifferences(int[] touchCenter) {
		float differenceXMax = (changeWidth - getWidth())/2;
		float differenceYMax = (changeHeight - getHeight())/2;
		float differenceX = (float) (getWidth() / 2 - touchCenter[0])/(changeWidth /2);
		float differenceY = (float) (getHeight() / 2 - touchCenter[1])/(changeHeight /2);
		float returnValue1 = differenceXMax * differenceX;
		float returnValue2 = differenceYMax * differenceY;
		// Storing the current size makes the next move offset only the incremental growth, instead
		// of the total growth since the pinch began.
		changeWidth = getWidth();
		changeHeight = getHeight();
		return new float[] { -returnValue1, -returnValue2 };
	}
}
