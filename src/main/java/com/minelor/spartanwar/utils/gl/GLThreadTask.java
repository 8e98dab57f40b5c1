package com.minelor.spartanwar.utils.gl;

import android.os.Handler;
import android.os.Message;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.lang.reflect.Method;

/**
 * Runs a public method, looked up by name through reflection, on the GL thread or the UI thread.
 * Lookup and invocation errors are logged and never reach the caller.
 */
public class GLThreadTask {
	private static final String TAG = "GLThreadTask";
	
	/**
	 * Parameters are matched by each argument's runtime class, so a method declared with int is
	 * not found for an Integer argument. A null argument throws, and the caller logs it.
	 */
	private static Method getMethod(Object aObj, String aSel, Object ... aParams) throws SecurityException, NoSuchMethodException {
		Method _method;
		if (aParams.length == 0) {
			_method = aObj.getClass().getMethod(aSel);
		} else {
			Class<?>[] _clazz = new Class[aParams.length];
			for(int i = 0; i < aParams.length; i++) {
				_clazz[i] = aParams[i].getClass();
			}
			_method = aObj.getClass().getMethod(aSel, _clazz);
		}
		return _method;
	}
	
	/**
	 * Perform the method on OpenGL Thread
	 * @param aObj the obj reference
	 * @param aSel the method name in string
	 * @param aParams The parameters to the methods
	 */
	public static void performSelectorOnGLThread(final Object aObj, String aSel, Object ... aParams) {
		try {
			Method _method = getMethod(aObj, aSel, aParams);
			performSelectorOnGLThread(aObj, _method, aParams);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}
	
	/**
	 * This only queues the call. It runs later on the GL view's thread, with the argument objects
	 * as they are at that time.
	 */
	private static void performSelectorOnGLThread(final Object aObj, final Method aMethod, final Object ... aParams) {
		GameActivity.gameActivity.mGLView.queueEvent(
				new Runnable() {
					@Override
					public void run() {
						try {
							aMethod.invoke(aObj, aParams);
						} catch (Exception e) {
							DebugUtil.LogException(TAG, e);
						} 
					}
				});
	}
	
	/**
	 * Perform the method on OpenGL Thread after a delay
	 * @param aObj the obj reference
	 * @param aSel method name
	 * @param aDelayMilliSec delay
	 * @param aParams parameters
	 */
	public static void performSelectorOnGLThreadAfterDelay(final Object aObj, String aSel, long aDelayMilliSec, Object ... aParams) {
		try {
			Method _method = getMethod(aObj, aSel, aParams);
			performSelectorOnGLThreadAfterDelay(aObj, _method, aDelayMilliSec, aParams);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one. The delay elapses there before the call is queued onto the GL thread.
	 */
	private static void performSelectorOnGLThreadAfterDelay(final Object aObj, final Method aMethod, long aDelayMilliSec, final Object ... aParams) {
		Handler _handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				GameActivity.gameActivity.mGLView.queueEvent(
						new Runnable() {
							@Override
							public void run() {
								try {
									aMethod.invoke(aObj, aParams);
								} catch (Exception e) {
									DebugUtil.LogException(TAG, e);
								}
							}
						});
			}
		};
		_handler.sendEmptyMessageDelayed(0, aDelayMilliSec);
	}
	
	/**
	 * Perform selector on OpenGL Thread
	 * @param aObj obj reference
	 * @param aSel method name
	 * @param aParamTypes parameter types
	 * @param aParams parameters
	 */
	public static void performSelectorOnGLThread(Object aObj, String aSel, Class<?>[] aParamTypes, Object[] aParams) {
		try {
			Method _method = null;
			// With no arguments the given types are ignored. getMethod throws rather than
			// returning null, so a missing method ends in the catch.
			if (aParams.length == 0) {
				_method = aObj.getClass().getMethod(aSel);
			} else {
				_method = aObj.getClass().getMethod(aSel, aParamTypes);
			}
			if ( _method != null) {
				performSelectorOnGLThread(aObj, _method, aParams);
			}
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
		
	}

	/**
	 * Perform selector on main thread
	 * @param aObj obj reference
	 * @param aSel method name
	 * @param aParamTypes parameter types
	 * @param aParams parameters
	 */
	public static void performSelectorOnMainThread(Object aObj, String aSel, Class<?>[] aParamTypes, Object[] aParams) {
		try {
			Method _method = null;
			if (aParams.length == 0) {
				_method = aObj.getClass().getMethod(aSel);
			} else {
				_method = aObj.getClass().getMethod(aSel, aParamTypes);
			}
			if ( _method != null) {
				performSelectorOnMainThread(aObj, _method, aParams);
			}
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}

	private static void performSelectorOnMainThread(final Object aObj, final Method aMethod, final Object ... aParams) {
		Runnable _task = new Runnable() {
			@Override
			public void run() {
				try {
					aMethod.invoke(aObj, aParams);
				} catch (Exception e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		};
		// runOnUiThread runs the task at once when already on the UI thread, and posts it
		// otherwise.
		GameActivity.gameActivity.runOnUiThread(_task);
	}
	
}
