package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full auto while held. When fireButton is clickable, a press starts a repeating handler, so
 * presses are ignored during a burst; a release or a cancelled touch always stops it. Apart from
 * a repeated press, it returns false, so the click handler still sees the touch.
 */
final class FireTouchListener implements View.OnTouchListener {

					private Handler tHandler = null;
					private Ha_FN activity;
					private Runnable tAction = new Runnable() {
					   public void run() {
							// The first shot comes fireInterval after the press. The timer keeps
							// rescheduling while empty or in another mode, but only fires in mode
							// 1 with rounds left.
							if (activity.currentAmmo != 0 && activity.fireMode == 1) {
								activity.fireShot(); // fire
							}
							tHandler.postDelayed(this, activity.fireInterval);
					   }
					};

					FireTouchListener(Ha_FN fn){
						activity = fn;
					}

					@Override
				public boolean onTouch(View v, MotionEvent event){
						if (activity.fireButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
						switch (event.getAction()){

							case MotionEvent.ACTION_DOWN:
							{
								//timer already running
								if (tHandler != null){
									return true;
								}
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									activity.triggerImage.setRotation(activity.kickRotation/4);
									}
								//start the timer
								tHandler = new Handler();
								tHandler.postDelayed(tAction, activity.fireInterval);
								break;

							}

							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
							{
								//stop the timer if it's not running to prevent null pointer exceptions
								if (tHandler == null) return true;

								//stop the timer
								tHandler.removeCallbacks(tAction);
								tHandler = null;

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										activity.triggerImage.setRotation(-activity.kickRotation/4);
					                    }

							}
						}
						}
						return false;
					}
				}
