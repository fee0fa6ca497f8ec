package com.evvinix.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 【文件处理工具类】
 *
 */

public class FileUtil {

    /**
     * 向文件追加文本内容
     *
     * @param file 目的文件
     * @param text 需要写入的内容
     * @throws IOException 读写异常
     */
    public static void appendText(File file, String text) throws IOException {

        // A null file or null text makes this a silent no-op, and no file is created.
        if (file == null || text == null) {

            return;
        }

        FileWriter writer = null;

        try {

            // The true flag opens the file in append mode, so existing content is kept and a
            // missing file is created. FileWriter encodes with the platform default charset.
            writer = new FileWriter(file, true);

            writer.write(text);

            writer.flush();

        } catch (IOException exception) {

            // 重新抛出异常
            throw exception;

        } finally {

            // This runs on success and on failure, so the writer is closed before the rethrown
            // exception leaves.
            CommonUtil.close(writer);
        }
    }

    /**
     * 向文件追加文本内容
     *
     * @param filePath 目的文件路径
     * @param text     文本内容
     * @throws IOException 读写异常
     */
    public static void appendText(String filePath, String text) throws IOException {

        // A null path or null text is a no-op, matching the File overload.
        if (filePath == null || text == null) {

            return;
        }

        appendText(new File(filePath), text);
    }


    /**
     * 连接合并多个路径（会去除中间重复出现的斜杠、反斜杠）
     *
     * @param paths 路径数组
     * @return 返回路径
     */
    public static String combinePaths(String... paths) {

        // A null array yields null. An array holding only blank entries yields an empty string.
        if (paths == null) {

            return null;
        }

        // 以路径分隔符结尾的字符串
        final Pattern fileSeparatorPattern1 = Pattern.compile("[/\\\\]+$");

        // 以路径分隔符开始或结尾的字符串
        final Pattern fileSeparatorPattern2 = Pattern.compile("^[/\\\\]+|[/\\\\]+$");

        // Example on a system whose separator is "/": ("/a/", "\b\", " ", "c") gives "/a/b/c".
        // Separators inside a segment are left as they are.
        StringBuilder builder = new StringBuilder();


        for (int i = 0; i < paths.length; i++) {

            String filePath = paths[i];

            if (CommonUtil.isNullOrWhiteSpace(filePath)) {

                continue;
            }

            // The first kept segment loses only its trailing separators, so the leading "/" of an
            // absolute path survives. Later segments lose both ends, so exactly one separator
            // joins each pair.
            if (builder.length() == 0) {

                // 去除末尾的所有路径分隔符

                filePath = fileSeparatorPattern1.matcher(filePath).replaceFirst("");

                builder.append(filePath.isEmpty() ? paths[i].substring(0, 1) : filePath);


            } else {

                // The joining separator always comes from the system property, whichever slash the
                // inputs used.
                if (!fileSeparatorPattern1.matcher(builder).find()) {

                    builder.append(SystemProperty.FILE_SEPARATOR.getValue());
                }

                // 去除开头和末尾的所有路径分隔符

                filePath = fileSeparatorPattern2.matcher(filePath).replaceAll("");

                builder.append(filePath);

            }

        }


        return builder.toString();
    }


    /**
     * 删除指定文件或文件夹<br>
     * 如果是文件夹将把文件夹下的文件也删除掉
     *
     * @param file 需要删除的文件或文件夹
     * @return 返回删除结果，删除成功返回true，失败返回false
     */
    public static boolean delete(File file) {

        if (file == null) {

            return false;
        }

        // A missing target counts as already deleted and returns true.
        if (!file.exists()) {

            return true;
        }

        if (file.isDirectory() && !isSymbolicLink(file)) {

            File[] files = file.listFiles();

            if (files == null) {

                return false;
            }

            for (File newFile : files) {

                // Child results are ignored. If any child remains, the final delete of this
                // directory fails and false is returned.
                FileUtil.delete(newFile);

            }

        }

        return file.delete();
    }

    // java.nio.file needs Android 8, so a link is told by its canonical path differing from the
    // path under its parent's canonical path; a path that can't be resolved counts as a link.
    private static boolean isSymbolicLink(File file) {

        try {

            File parent = file.getAbsoluteFile().getParentFile();
            File inParent = parent == null ? file.getAbsoluteFile() : new File(parent.getCanonicalFile(), file.getName());
            return !inParent.getCanonicalFile().equals(inParent.getAbsoluteFile());

        } catch (IOException ex) {

            return true;
        }
    }


    /**
     * 删除指定文件或文件夹<br>
     * 如果是文件夹将把文件夹下的文件也删除掉
     *
     * @param filePath 需要删除的文件或文件夹路径
     * @return 返回删除结果，删除成功返回true，失败返回false
     */
    public static boolean delete(String filePath) {

        return delete(new File(filePath));
    }

    /**
     * 获取正在执行的 Jar 文件的路径
     *
     * @param clazz 已知的类
     * @return 正在执行的 Jar 文件的路径
     */
    public static String getJarFilePath(Class<?> clazz) {

        // This looks up the class file itself. Inside a jar the URL path looks like
        // file:/C:/app/x.jar!/com/evvinix/common/FileUtil.class.
        URL url = clazz.getResource("/" + clazz.getName().replace('.', '/') + ".class");

        if (url == null) {

            return null;
        }

        String path = url.getPath();

        // A class loaded from a plain directory or a non-file source gives no jar path.
        if (!path.startsWith("file:/")) {

            return null;
        }

        // This drops "file:" (and the "/" before a drive letter) and everything from "!" on, then
        // decodes escapes such as %20. The example above gives C:/app/x.jar. A path without "!" makes substring throw,
        // which lands in the catch and returns null.
        try {

            // URL 解码
            String filePath = URLDecoder.decode(path.substring(path.matches("file:/[A-Za-z]:.*") ? 6 : 5, path.indexOf("!")), Encoding.UTF_8.getCharsetName());

            return filePath;

        } catch (Exception ex) {

            Log.error(ex);
        }

        return null;
    }

    /**
     * 创建文件夹（会自动创建中间缺失的文件夹）
     *
     * @param dirPath 需要创建的文件夹路径（相对路径、绝对路径）
     * @return 返回<code>true</code>创建成功，返回<code>false</code>创建失败
     */
    public static boolean mkdirs(String dirPath) {

        File dir = new File(dirPath);

        // An existing path returns true even when it is a regular file rather than a directory.
        if (dir.exists()) {

            return true;
        }


        // 会自动创建中间缺失的文件夹
        return dir.mkdirs();
    }

    /**
     * 读取文件字节数组
     *
     * @param file 文件
     * @return 返回文件字节数组，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static byte[] readBytes(File file) throws IOException {

        // A missing file returns null instead of throwing. Read failures still throw IOException.
        if (file == null || !file.exists()) {

            return null;
        }

        FileInputStream input = null;

        byte[] data = null;

        try {

            input = new FileInputStream(file);

            // 读取文件字节数组，使用完释放资源
            data = StreamUtil.readBytes(input);

        } catch (IOException exception) {

            // 重新抛出异常
            throw exception;

        } finally {

            // The stream is closed even when the read throws.
            CommonUtil.close(input);
        }

        return data;
    }

    /**
     * 读取文件字节数组
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @return 返回文件字节数组，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static byte[] readBytes(String filePath) throws IOException {

        if (filePath == null) {

            return null;
        }

        return readBytes(new File(filePath));
    }

    /**
     * 读取文本内容
     *
     * @param file     文件
     * @param encoding 编码
     * @return 返回文本内容，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static String readText(File file, Encoding encoding) throws IOException {

        if (file == null || !file.exists()) {

            return null;
        }

        byte[] buffer = readBytes(file);

        if (buffer == null) {

            return null;
        }

        String text = null;

        // A null encoding decodes with the platform default charset, so the text can differ
        // between machines.
        if (encoding == null) {

            text = new String(buffer);

        } else {

            // For example, GBK
            text = new String(buffer, encoding.getCharsetName());
        }


        return text;
    }

    /**
     * 读取文本内容
     *
     * @param file 文件
     * @return 返回文本内容，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static String readText(File file) throws IOException {

        if (file == null) {

            return null;
        }

        return readText(file, null);
    }

    /**
     * 读取文本内容
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @param encoding 编码
     * @return 返回文本内容，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static String readText(String filePath, Encoding encoding) throws IOException {

        if (filePath == null) {

            return null;
        }

        return readText(new File(filePath), encoding);
    }

    /**
     * 读取文本内容
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @return 返回文本内容，读取出错返回<code>null</code>
     * @throws IOException 读写异常
     */
    public static String readText(String filePath) throws IOException {

        if (filePath == null) {

            return null;
        }

        return readText(filePath, null);
    }

    /**
     * 启动进程
     *
     * @param workingDirectory 工作目录
     * @param commands         命令行参数集合
     */
    public static void startProcess(File workingDirectory, List<String> commands) {

        ProcessBuilder builder = new ProcessBuilder(commands);

        // A null directory keeps the current process's working directory.
        if (workingDirectory != null) {

            builder.directory(workingDirectory);
        }

        FileUtil.startProcess(builder);
    }

    /**
     * 启动进程
     *
     * @param workingDirectory 工作目录
     * @param commands         命令行参数数组
     */
    public static void startProcess(File workingDirectory, String... commands) {

        ProcessBuilder builder = new ProcessBuilder(commands);

        if (workingDirectory != null) {

            builder.directory(workingDirectory);
        }

        FileUtil.startProcess(builder);
    }

    /**
     * 启动进程
     *
     * @param commands 命令行参数集合
     */
    public static void startProcess(List<String> commands) {

        FileUtil.startProcess(null, commands);
    }

    /**
     * 启动进程
     *
     * @param commands 命令行参数数组
     */
    public static void startProcess(String... commands) {

        FileUtil.startProcess(null, commands);
    }

    /**
     * 启动进程
     *
     * @param builder 进程构建对象
     */
    public static void startProcess(ProcessBuilder builder) {


        // A null builder is ignored.
        if (builder == null) {

            return;
        }

        // The command is logged joined by spaces, so argument boundaries inside arguments that
        // contain spaces are lost in the log.
        Log.debug(CommonUtil.join(" ", builder.command()));

        BufferedReader reader = null;

        try {

            // 错误输出流自动通过标准输出流输出
            builder.redirectErrorStream(true);

            // Merging stderr into stdout lets this single reader drain both streams, so the child
            // cannot stall on a full error pipe.
            Process process = builder.start();

            // Output is decoded with the platform default charset, and each line goes to debug
            // logging.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // 循环打印进程输出流
            while (true) {

                // Reading to end of stream before waitFor keeps the child from blocking on a full
                // output pipe. The loop ends only when the child closes its output.
                String line = reader.readLine();

                if (line == null) {

                    break;
                }

                Log.debug(line);
            }

            // 关闭缓冲流
            reader.close();


            // 阻塞当前线程，等待子进程执行结束
            process.waitFor();

        } catch (Exception exception) {

            // Start, read and wait failures, interruption included, are only logged. Callers get
            // no exit code and no exception.
            Log.error(exception);

        } finally {

            CommonUtil.close(reader);
        }


    }

    /**
     * 写入字节数组至文件中（覆盖式写入）
     *
     * @param file  文件
     * @param bytes 字节数组
     * @throws IOException 读写异常
     */
    public static void writeBytes(File file, byte[] bytes) throws IOException {

        // A null file or null bytes is a no-op.
        if (file == null || bytes == null) {

            return;
        }

        FileOutputStream output = null;

        try {

            // Without the append flag, FileOutputStream truncates any existing content first.
            output = new FileOutputStream(file);

            output.write(bytes);

            output.flush();

        } catch (IOException exception) {

            // 重新抛出异常
            throw exception;

        } finally {

            CommonUtil.close(output);
        }
    }

    /**
     * 写入字节数组至文件中（覆盖式写入）
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @param bytes    字节数组
     * @throws IOException 读写异常
     */
    public static void writeBytes(String filePath, byte[] bytes) throws IOException {

        if (filePath == null || bytes == null) {

            return;
        }

        writeBytes(new File(filePath), bytes);
    }

    /**
     * 写入文本内容至文件中（覆盖式写入）
     *
     * @param file     文件
     * @param text     文本内容
     * @param encoding 编码
     * @throws IOException 读写异常
     */
    public static void writeText(File file, String text, Encoding encoding) throws IOException {

        if (file == null || text == null) {

            return;
        }

        byte[] bytes = null;

        // A null encoding uses the platform default charset, mirroring readText.
        if (encoding == null) {

            bytes = text.getBytes();

        } else {

            bytes = text.getBytes(encoding.getCharsetName());
        }

        FileUtil.writeBytes(file, bytes);
    }

    /**
     * 写入文本内容至文件中（覆盖式写入）
     *
     * @param file 文件
     * @param text 文本内容
     * @throws IOException 读写异常
     */
    public static void writeText(File file, String text) throws IOException {

        if (file == null || text == null) {

            return;
        }

        writeText(file, text, null);
    }


    /**
     * 写入文本内容至文件中（覆盖式写入）
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @param text     文本内容
     * @param encoding 编码
     * @throws IOException 读写异常
     */
    public static void writeText(String filePath, String text, Encoding encoding) throws IOException {

        if (filePath == null || text == null) {

            return;
        }

        writeText(new File(filePath), text, encoding);
    }

    /**
     * 写入文本内容至文件中（覆盖式写入）
     *
     * @param filePath 文件路径（相对路径、绝对路径）
     * @param text     文本内容
     * @throws IOException 读写异常
     */
    public static void writeText(String filePath, String text) throws IOException {

        if (filePath == null || text == null) {

            return;
        }

        writeText(filePath, text, null);
    }
}
