/*
 * Static logger that filters messages by a level bitmask and sends them to a target bitmask. The
 * warn, info, debug and error methods with one argument build a record with generateRecord. Error
 * records go to writeError, which uses standard error and a SystemErr file. The other levels go to
 * writeOutput, which uses standard output and a SystemOut file. Separately, beginTrackTime and
 * endTrackTime measure elapsed milliseconds through a shared concurrent map keyed by UUID.
 */
package com.evvinix.common;

import android.app.Fragment;
import android.content.Context;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 【日志输出】
 *
 */

public class Log {

    /**
     * 常量字符串"\r\n"
     */
    private static final String CRLF = "\r\n";

    /**
     * 时间跟踪的键值对
     */
    private static final Map<String, Long> map = new ConcurrentHashMap<>();

    /**
     * 错误文件名称
     */
    private static final String ERROR_FILE_NAME = "SystemErr_%tY%tm%td.log";

    /**
     * 输出文件名称
     */
    private static final String OUTPUT_FILE_NAME = "SystemOut_%tY%tm%td.log";

    /**
     * 提示信息记录格式
     */
    private static final String MESSAGE_FORMAT = "%s [%s] %s: %s";

    /**
     * 错误提示类型：E
     */
    private static final String TYPE_ERROR = "E";

    /**
     * 警告提示类型：W
     */
    private static final String TYPE_WARN = "W";

    /**
     * 信息提示类型：I
     */
    private static final String TYPE_INFO = "I";

    /**
     * 调试提示类型：D
     */
    private static final String TYPE_DEBUG = "D";

    /**
     * 错误级别
     */
    public static final int LEVEL_ERROR = 1;

    /**
     * 警告级别
     */
    public static final int LEVEL_WARN = 2;

    /**
     * 信息级别
     */
    public static final int LEVEL_INFO = 4;

    /**
     * 调试级别
     */
    public static final int LEVEL_DEBUG = 8;

    /**
     * 控制台输出
     */
    public static final int TARGET_CONSOLE = 1;

    /**
     * 文件输出
     */
    public static final int TARGET_FILE = 2;

    /**
     * 关闭输出
     */
    public static final int TARGET_NONE = 0;

    /**
     * 日志等级
     */
    private static int level = LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO | LEVEL_DEBUG;

    /**
     * 输出目标
     */
    private static int target = TARGET_CONSOLE;

    /**
     * 开始跟踪时间
     *
     * @return 返回唯一标识
     */
    public static String beginTrackTime() {

        // 生成唯一标识
        String key = IDGenerator.generateUUID();

        // The start time stays in the map until endTrackTime is called with the returned key.
        map.put(key, System.currentTimeMillis());

        return key;
    }


    /**
     * 调试提示
     *
     * @param owner   对象
     * @param message 信息
     */
    public static void debug(Object owner, Object message) {

        Objects.requireNonNull(owner, "owner");

        String context = "STWLog: " + owner.getClass().getName();

        String text = message + "";
    }

    /**
     * 结束跟踪时间
     *
     * @param key 唯一标识
     * @return 返回跟踪到的时间毫秒数，未找到返回 -1
     */
    public static long endTrackTime(String key) {

        // An unknown key returns -1. Because the entry is removed on the first call, a second call
        // with the same key also returns -1. Example: begun at 1000 ms and ended at 1250 ms gives
        // 250.
        Long timeMillis = map.get(key);

        if (timeMillis == null) {

            return -1;
        }

        // 从容器中移除
        map.remove(key);

        return System.currentTimeMillis() - timeMillis;
    }

    /**
     * 错误提示
     *
     * @param owner     对象
     * @param exception 错误异常
     */
    public static void error(Object owner, Exception exception) {

        Objects.requireNonNull(owner, "owner");


        String context = "STWLog: " + owner.getClass().getName();

        // A Fragment owner is replaced by the Activity it is attached to before the Context check.
        if (owner instanceof Fragment) {

            owner = ((Fragment) owner).getActivity();
        }

        if (owner instanceof Context) {

        }


    }

    /**
     * 格式化信息
     *
     * @param message 数据对象
     * @return 返回格式化后的字符串
     */
    private static String format(Object message) {

        // A null message returns null, which String.format in generateRecord then prints as
        // "null".
        if(message == null) {

            return null;
        }

        // 转换数组为列表
        if(message.getClass().isArray()) {

            message = CommonUtil.arrayToList(message);

        }
        // 转换异常为字符串
        else if(message instanceof Throwable) {

            message = readThrowable((Throwable) message);
        }

        return message.toString();
    }

    /**
     * 生成记录信息
     *
     * @param threadCode   线程编码
     * @param typeCode     类型编码
     * @param message      信息
     * @return 返回记录信息
     */
    private static String generateRecord(String threadCode, String typeCode, Object message) {

        String content = format(message);

        // The record follows MESSAGE_FORMAT: timestamp, thread hash in brackets, type letter, then
        // the text, for example "<time> [03fe4585] W: disk low".
        String text = String.format(MESSAGE_FORMAT, DateFormat.DATE_TIME_WITH_MILLISECOND.getCurrentDate(), threadCode, typeCode, content);


        return text;
    }

    /**
     * 获取输出目标
     *
     * @return 返回输出目标
     */
    public static int getTarget() {

        return target;
    }

    /**
     * 获取当前线程的十六进制哈希值字符串
     *
     * @return 返回线程哈希值字符串, 如（03fe4585）
     */
    private static String getThreadHashCode() {

        // 当前线程哈希值
        int hashCode = Thread.currentThread().hashCode();

        // A hash of 0x3fe4585 gives "3fe4585", which is padded to "03fe4585". Negative hashes
        // already give eight hex digits.
        return CommonUtil.padLeft(Integer.toHexString(hashCode), 8, '0');
    }

    /**
     * 信息提示
     *
     * @param owner   对象
     * @param message 信息
     */
    public static void info(Object owner, Object message) {

        Objects.requireNonNull(owner, "owner");

        String context = "STWLog: " + owner.getClass().getName();

        String text = message + "";
    }

    /**
     * 读取异常
     *
     * @param exception 异常
     * @return 返回异常信息字符串
     */
    private static String readThrowable(Throwable exception) {

        StringWriter writer = new StringWriter();

        PrintWriter printer = new PrintWriter(writer);

        // A SystemException gets its code and message written above the stack trace.
        if(exception instanceof SystemException) {

            SystemException systemException = (SystemException) exception;

            printer.println("ErrorCode: " + systemException.getCode());

            printer.println("ErrorMessage: " + systemException.getMessage());

            printer.println("StackTrace: ");

        }


        if (exception != null) {

            exception.printStackTrace(printer);
        }


        String error = writer.toString();

        CommonUtil.close(printer);

        CommonUtil.close(writer);


        return error;
    }

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    public static void setLevel(int level) {

        // Levels combine as bits. For example, setLevel(LEVEL_ERROR | LEVEL_WARN), which is 3,
        // makes info (4) and debug (8) return early.
        Log.level = level;
    }

    /**
     * 设置输出目标
     *
     * @param target 输出目标
     */
    public static void setTarget(int target) {

        // Targets combine as bits. A value of 3 writes to both the console and the file, while
        // TARGET_NONE (0) writes nowhere, although the record is still built first.
        Log.target = target;
    }

    /**
     * 警告提示
     *
     * @param message 信息
     */
    public static void warn(Object message) {

        // 根据日志等级过滤掉非警告级别日志
        if((level & LEVEL_WARN) == 0) {

            // Warnings go through writeOutput, the same path as info and debug; only error uses
            // writeError.
            return;
        }

        // 将记录提示信息写入输出流
        writeOutput(generateRecord(getThreadHashCode(), TYPE_WARN, message));
    }

    /**
     * 将生成的记录写入错误流
     *
     * @param information 信息数据
     */
    private static void writeError(Object information) {

        if((target & TARGET_CONSOLE) == TARGET_CONSOLE) {

            System.err.println(information);
        }


        if((target & TARGET_FILE) == TARGET_FILE) {

            Date date = new Date();

            // Each %t conversion takes its own argument, so the date is passed three times to fill
            // in year, month and day. The file name is relative, so it resolves against the
            // working directory.
            String fileName = String.format(ERROR_FILE_NAME, date, date, date);

            try {

                FileUtil.appendText(fileName, information + CRLF);

            } catch (IOException exception) {

                // A failed file write is printed and not rethrown, so logging never raises an
                // IOException to its caller.
                exception.printStackTrace();
            }

        }

    }

    /**
     * 向控制台输出器或者文件写入提示记录
     *
     * @param text 输出器或者文件写入的字符串文本内容
     */
    private static void writeOutput(Object text) {

        if((target & TARGET_CONSOLE) == TARGET_CONSOLE) {

            System.out.println(text);
        }


        if((target & TARGET_FILE) == TARGET_FILE) {

            Date date = new Date();

            String fileName = String.format(OUTPUT_FILE_NAME, date, date, date);

            try {

                FileUtil.appendText(fileName, text + CRLF);

            } catch (IOException exception) {

                exception.printStackTrace();
            }

        }

    }

    /**
     * 调试提示
     *
     * @param message 信息
     */
    public static void debug(Object message) {

        // 根据日志等级过滤掉非调试级别日志
        if((level & LEVEL_DEBUG) == 0) {

            return;
        }

        // 将记录提示信息写入输出流
        writeOutput(generateRecord(getThreadHashCode(), TYPE_DEBUG, message));
    }

    /**
     * 信息提示
     *
     * @param message 信息
     */
    public static void info(Object message) {

        // 根据日志等级过滤掉非信息级别日志
        if((level & LEVEL_INFO) == 0) {

            return;
        }

        // 将记录提示信息写入输出流
        writeOutput(generateRecord(getThreadHashCode(), TYPE_INFO, message));
    }

    /**
     * 错误提示
     *
     * @param message 错误信息
     */
    public static void error(Object message) {

        // 根据日志等级过滤掉非错误级别日志
        if((level & LEVEL_ERROR) == 0) {

            return;
        }

        // 将记录提示信息写入错误流
        writeError(generateRecord(getThreadHashCode(), TYPE_ERROR, message));
    }


    /**
     * The private constructor keeps the all-static class from being instantiated.
     */
    private Log() {

    }
}
