/*
 * Pages through a Gallery whose selected item shows either a zoomable DisplayImageView or an
 * AdWebView. A touch listener pinch-zooms the image, and onScroll either pans an enlarged image or
 * scrolls the gallery. onScroll also records a page direction once a drag passes a sixth of the
 * screen width. On ACTION_UP, onTouchEvent turns that direction into onKeyDown and posts animators
 * that pull an oversized image back from the screen edges. setDetector supplies the gesture
 * detector and the screen size these checks compare against.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;

import com.dalvenor.gemplayer.R;

import ui.progress.ScrollXAnimator;
import ui.progress.ScrollYAnimator;

public class PicGallery extends Gallery {
	public GestureDetector gestureDetector;
	public DisplayImageView selectedImage;
	public int screenWidth;
	public int screenHeight;
	public final float[] matrixValues = new float[9];
	/**
	 * -1 when no page turn is pending; otherwise the DPAD keycode that onTouchEvent passes to
	 * onKeyDown on release.
	 */
	public int scrollDirection = -1; 
	
	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 捕获OnTouch事件
		this.setOnTouchListener(new OnTouchListener() {
			// Stays 0 until the first two-finger move of a gesture records the finger distance as
			// the baseline.
			public float initialSpan;
			public float startScale;

			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				View selectView = getSelectedView();
				if (selectView instanceof DisplayImageView) {
					selectedImage = (DisplayImageView) selectView;

					// 按下时记录初始值
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						initialSpan = 0;
						startScale = selectedImage.getScale();
					}
					
					// 双指操作图片，执行缩放
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getPointerCount() == 2) {
							float x = event.getX(0) - event.getX(1);
							float y = event.getY(0) - event.getY(1);
							float newDist = (float) Math.sqrt(x * x + y * y);

							// Later moves scale the touch-down scale by the distance ratio around
							// the fingers' midpoint: with a 200 px baseline, 300 px now and a
							// start scale of 2, the zoom becomes 3.
							if (initialSpan == 0) {
								initialSpan = newDist;
							} else {
								float ratio = newDist / initialSpan;

								// 在两个触点间执行缩放
								selectedImage.zoomTo(startScale * ratio,
										event.getX(1) + x / 2, event.getY(1) + y / 2);
							}
						}
					}

					// 抬起或取消时，若小于最小缩放则复位
					if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
							&& selectedImage.getScale() < selectedImage.getMiniZoom()) {
						// Released below the minimum zoom, the image snaps back to it, anchored at
						// 0,0.
						selectedImage.zoomTo(selectedImage.getMiniZoom(), 0, 0);
					}
				}

				// Returns false so the Gallery still receives the event.
				return false;
			}
		});
	}

	public PicGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PicGallery(Context context) {
		super(context);
	}

	@Override
	public View getSelectedView() {
		View localView = super.getSelectedView();
		if (localView == null) {
			return null;
		}
		// 取出其中的图片视图
		if (localView.findViewById(R.id.divPicture) == null) {
			return localView;
		}
		return localView.findViewById(R.id.divPicture);
	}

	@Override
	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// Flings do nothing; paging goes through onKeyDown on release instead.
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		View selectView = this.getSelectedView();
		if (selectView instanceof DisplayImageView) {

			DisplayImageView image = (DisplayImageView) selectView;
			
			/*标记滑动方向，和图片无关*/
			float offset = Math.abs(e2.getX() - e1.getX()); 
			
			// Example: a screen 1080 px wide gives a 180 px threshold; a rightward drag past it
			// records DPAD_LEFT, a leftward one DPAD_RIGHT.
			float minOffset = screenWidth / 6f;
			if(isMovingRight(e1, e2) && offset > minOffset) {
				scrollDirection = KeyEvent.KEYCODE_DPAD_LEFT;
	        }else if(!isMovingRight(e1, e2) && offset > minOffset)  {
	        	scrollDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
	        }
			
			selectedImage = image;
			Matrix m = image.getImageMatrix();
			m.getValues(matrixValues);

			// 图片实际大小
			float width = image.getScale() * image.getImageWidth();
			float height = image.getScale() * image.getImageHeight();

			// 图片不超出屏幕，按画廊滑动
			if ((int) width <= this.screenWidth && (int) height <= this.screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// Screen x of the image's right edge.
				float right = matrixValues[Matrix.MTRANS_X] + width;

				// 判断移动或缩放后，图像显示是否超出屏幕边界
				Rect r = new Rect();
				image.getGlobalVisibleRect(r);

				// Positive distanceX means the finger moved left. The image pans while its left
				// edge is at or past the screen's left and its right edge is not inside the
				// screen; otherwise the gallery scrolls. A distanceX of 0 does neither.
				if (distanceX > 0) {
					if (r.left <= 0 && !(right < screenWidth)) {
						image.moveBy(-distanceX, -distanceY);
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				} else if (distanceX < 0) {
					// Finger moving right: the image pans until its left translation turns
					// positive, then the gallery scrolls.
					if (r.right >= screenWidth
							&& !(matrixValues[Matrix.MTRANS_X] > 0)) {
						image.moveBy(-distanceX, -distanceY);
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				}
			}
		}else if( selectView instanceof AdWebView  ){
			
			// 标记滑动方向，和图片无关
			float offset = Math.abs(e2.getX() - e1.getX());
			float minOffset = screenWidth / 6f;
			if (isMovingRight(e1, e2) && offset > minOffset) {
				scrollDirection = KeyEvent.KEYCODE_DPAD_LEFT;
			} else if (!isMovingRight(e1, e2) && offset > minOffset) {
				scrollDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			super.onScroll(e1, e2, distanceX, distanceY);
		}else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		return false;
	}

	public static boolean isMovingRight(MotionEvent event1, MotionEvent event2) {
        return event2.getX() > event1.getX();
    }
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			View selectView = this.getSelectedView();
			if (selectView instanceof DisplayImageView) {
				
				/*恢复翻页*/
				if(scrollDirection != -1) {
					// Sends the recorded direction as a key press and clears it, so each drag
					// pages at most once.
					onKeyDown(scrollDirection, null);
					scrollDirection = -1;
				}

				DisplayImageView image = (DisplayImageView) selectView;
				selectedImage = image;
				// 图片实际大小
				float w = image.getScale() * image.getImageWidth();
				float h = image.getScale() * image.getImageHeight();

				// 图片比屏幕大时，越界后回弹
				if ((int) w > screenWidth || (int) h > screenHeight) {
					float[] values = new float[9];
					image.getImageMatrix().getValues(values); 
					float bottom = values[Matrix.MTRANS_Y] + h;
					float right = values[Matrix.MTRANS_X] + w;
					
					// 底部留空，向下移回
					if (values[Matrix.MTRANS_Y] < 0
							&& bottom < screenHeight) {
						
						image.animatedOffsetX = 0;
						image.handler.post(new ScrollXAnimator(image, System.currentTimeMillis(),
								(screenHeight - bottom) / 200f));
					}
					
					// 顶部留空，向上移回
					if (values[Matrix.MTRANS_Y] > 0 && bottom > screenHeight) {
						image.animatedOffsetX = 0;
						image.handler.post(new ScrollXAnimator(image, System.currentTimeMillis(),
								(-values[Matrix.MTRANS_Y]) / 200f));
					}

					// 右侧留空，向右移回
					if (values[Matrix.MTRANS_X] < 0
							&& right < screenWidth) {
						image.animatedOffsetY = 0;
						image.handler.post(new ScrollYAnimator(image, System.currentTimeMillis(),
								(screenWidth - right) / 200f));
					}

					// 左侧留空，向左移回
					if (values[Matrix.MTRANS_X] > 0 && right > screenWidth) {
						image.animatedOffsetY = 0;
						image.handler.post(new ScrollYAnimator(image, System.currentTimeMillis(),
								(-values[Matrix.MTRANS_X]) / 200f));
					}

				}

			}else if (selectView instanceof AdWebView) {
				
				/*恢复翻页*/
				if(scrollDirection != -1) {
					onKeyDown(scrollDirection, null);
					scrollDirection = -1;
				}
				
				int width = selectView.getWidth();
				int height = selectView.getHeight(); 
			}
		}

		// The event always reaches the Gallery after this handling.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Until this runs, screenWidth and screenHeight are 0, so every image counts as larger than
	 * the screen and the page threshold is 0; getRealSize includes the system bar areas.
	 */
	public void setDetector(Context context, GestureDetector gd){
		this.gestureDetector = gd;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    Point size = new Point();
	    display.getRealSize(size);
	    screenWidth = size.x;
	    screenHeight = size.y;
	}
	

	
}
