package com.obviren.university.app.util

import android.content.Context
import android.content.Intent
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.main.MainActivity

/**
 * Singleton global handler. Get it through getInstance, then call init once, early, before any
 * uncaught exception can occur.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
  /**
   * 系统默认的UncaughtException处理类
   */
  private var defaultHandler: Thread.UncaughtExceptionHandler? = null

  /**
   * 程序的Context对象
   */
  private var context: Context? = null

  /**
   *
   * init
   *
   *
   * @param context
   * @Description: 初始化
   */
  fun init(context: Context) {
    this.context = context
    // The previous default handler is kept before this one replaces it, so it can still be
    // delegated to.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(this)
  }

  /**
   * 当程序中有 uncaughtException 抛出时，会触发这个方法
   * @param thread
   * @param ex
   */
  override fun uncaughtException(
    thread: Thread,
    ex: Throwable
  ) {
    // 如果异常为空且存在默认处理器, 那么就执行默认的处理方法
    if (!hasException(ex) && defaultHandler != null) {
      defaultHandler?.uncaughtException(thread, ex)
      return
    }
    // 重启app
    RxUtil.post("2131362047")
    // This throws a NullPointerException if init has not run, because context is only set there.
    // The application context has no task of its own: the restarted screen needs a new one.
    context!!.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    // An error on the main thread has ended its looper, so this process can show nothing more: it
    // ends, and the restarted screen comes up in a new one. A worker thread's error leaves it running.
    if (thread === android.os.Looper.getMainLooper().thread) {
      android.os.Process.killProcess(android.os.Process.myPid())
    }
  }

  /**
   * 判断异常是否存在
   * @param throwable
   * @return
   */
  private fun hasException(throwable: Throwable?): Boolean {
    return throwable != null
  }

  companion object {
    /**
     * CrashHandler实例
     */
    private var instance: CrashHandler? = null

    /**
     *
     * getInstance:(获取CrashHandler实例 ,单例模式)
     *
     * @return
     */
    fun getInstance(): CrashHandler {
      if (instance == null) {
        CrashHandler.instance = CrashHandler()
      }
      return instance as CrashHandler
    }
  }

}
