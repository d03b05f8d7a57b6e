package com.nd.smartcan.commons.util.logger;

/**
 * 日志记录，可通过{@link #setStrategy(ILoggerStrategy)}继承实现类{@link LoggerStrategyDefault}扩展日志记录
 */
public final class Logger {
    private static final String TAG = "Logger";

    /**
     * Debug、Error、Info、Verbose、Warn总体代理
     */
    private static ILoggerStrategy mLogger = new LoggerStrategyDefault();

    /**
     * 记录{@link Log#DEBUG}日志，基于{@link #d(String, String)}，
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls     调用class
     * @param message 记录的信息
     */
    public static void d(Class<? extends Object> cls, String message) {
        d(getTag(cls), message);
    }

    /**
     * 记录{@link Log#ERROR}日志，基于{@link #e(String, String)}，
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls     调用class
     * @param message 记录的信息
     */
    public static void e(Class<? extends Object> cls, String message) {
        e(getTag(cls), message);
    }

    /**
     * 获取Debug、Error、Info、Verbose、Warn总体代理
     *
     * @return {@link ILoggerStrategy}
     * @see {@link ILoggerStrategy}
     */
    public static ILoggerStrategy getStrategy() {
        return mLogger;
    }

    /**
     * The tag is the part after the last dot, so "com.a.Foo" gives "Foo". A name with no dot is
     * kept whole, because lastIndexOf returns -1 and substring(0) follows. A null class gives an
     * empty tag.
     */
    private static String getTag(Class<? extends Object> cls) {
        if (cls == null) {
            return "";
        }

        String clasName = cls.getName();
        if (clasName == null) {
            return "";
        }

        int lastIndex = clasName.lastIndexOf('.');
        return clasName.substring(lastIndex + 1);
    }

    /**
     * 记录{@link Log#INFO}日志，基于{@link #i(String, String)}，
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls     调用class
     * @param message 记录的信息
     */
    public static void i(Class<? extends Object> cls, String message) {
        i(getTag(cls), message);
    }

    /**
     * 设置Debug、Error、Info、Verbose、Warn总体代理
     *
     * @param logger {@link ILoggerStrategy}
     * @see {@link ILoggerStrategy}
     */
    public static void setStrategy(ILoggerStrategy logger) {
        // This replaces the delegate for every later call. Passing null makes each following log
        // call throw NullPointerException.
        mLogger = logger;
    }

    /**
     * 记录{@link Log#VERBOSE}日志，基于{@link #v(String, String)}
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls     调用class
     * @param message 记录的信息
     */
    public static void v(Class<? extends Object> cls, String message) {
        v(getTag(cls), message);
    }

    /**
     * 记录{@link Log#WARN}日志，基于{@link #w(String, String)}
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls     调用class
     * @param message 记录的信息
     */
    public static void w(Class<? extends Object> cls, String message) {
        w(getTag(cls), message);
    }

    /**
     * 记录日志，基于{@link ILoggerStrategy#write(int, String, String)}
     * 区别是tag为{@link Class#getName()}截取最后一段
     *
     * @param cls      调用class
     * @param Level    日志级别
     * @param message    记录的信息
     */
    public static void write(Class<? extends Object> cls, int Level, String message) {
        // The argument order differs here: this overload takes the level second, while the
        // delegate takes it first.
        write(Level, getTag(cls), message);
    }

    /**
     * 记录{@link Log#DEBUG}日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param msg     调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void d(String msg, String message) {
        // A null message becomes "", so strategies never receive a null message. The tag is passed
        // unchanged and may be null.
        mLogger.d(msg, (message == null) ? "" : message);
    }

    /**
     * 记录{@link Log#ERROR}日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param msg     调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void e(String msg, String message) {
        mLogger.e(msg, (message == null) ? "" : message);
    }

    /**
     * 记录{@link Log#INFO}日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param msg     调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void i(String msg, String message) {
        mLogger.i(msg, (message == null) ? "" : message);
    }

    /**
     * 记录{@link Log#VERBOSE}日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param msg     调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void v(String msg, String message) {
        mLogger.v(msg, (message == null) ? "" : message);
    }

    /**
     * 记录{@link Log#WARN}日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param msg     调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void w(String msg, String message) {
        mLogger.w(msg, (message == null) ? "" : message);
    }

    /**
     * 记录日志，异常时见：{@link Log#println(int, String, String)}
     *
     * @param Level    日志级别
     * @param msg    调用处前缀标识，可以为空或null
     * @param message 记录的信息
     */
    public static void write(int Level, String msg, String message) {
        // The level is forwarded unchecked. With the default strategy it reaches Log.println as
        // the priority.
        mLogger.write(Level, msg, (message == null) ? "" : message);
    }

}
