/*
 * Static helpers for the reader's local files: creating and deleting directories and files,
 * choosing a cache directory, measuring and formatting sizes, reading text files and assets,
 * finding .txt books on external storage and guessing their text encoding. ensureFile and
 * deleteRecursively are synchronized on the class, so a file creation and a recursive delete never
 * run at the same time. scanTxtFiles wraps the depth-limited listTxtFiles walk in an RxJava
 * Single. detectEncoding returns an Encoding value, falling back to GBK unless UTF-8 is found.
 */
package cn.meltalia.reader.utils;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import cn.meltalia.reader.App;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static final String NB_SUFFIX = ".nb";
    public static final String TXT_SUFFIX = ".txt";
    public static final String EPUB_SUFFIX = ".epub";
    public static final String PDF_SUFFIX = ".pdf";

    /**
     * Creates every missing parent as well, and returns the File whether or not mkdirs succeeded,
     * so callers must not assume the directory exists.
     */
    public static File ensureDirectory(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Creates the parent directories first because createNewFile fails when they are missing; an
     * IOException is only printed, and the File is still returned.
     */
    public synchronized static File ensureFile(String path) {
        File f = new File(path);
        try {
            if (!f.exists()) {
                ensureDirectory(f.getParent());
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static String getCachePath(){
        // Prefers the app's external cache when external storage is mounted, otherwise falls back
        // to the internal cache directory.
        if (isExternalStorageMounted()){
            return App.getContext().getExternalCacheDir().getAbsolutePath();
        }else {
            return App.getContext().getCacheDir().getAbsolutePath();
        }
    }

    //文件大小计算方式
    public static long calculateFileSize(File f){
        // Sums file lengths recursively through directories; a path that does not exist counts as
        // 0.
        long fSize = 0;
        if (f.exists()){
            if (f.isDirectory()){
                for (File file : f.listFiles()){
                    fSize += calculateFileSize(file);
                }
            }else {
                fSize = f.length();
            }
        }
        return fSize;
    }

    //格式化文件大小
    public static String formatFileSize(long fileSize){
        // Zero and negative sizes give "0" with no unit.
        if (fileSize <= 0){
            return "0";
        }
        String[] units = new String[]{"b", "kb","M", "G","T"};
        // The unit index is the whole part of log base 1024 of the size: 5,000,000 gives 6.70 /
        // 3.01 = 2.22, so index 2 "M", and 5,000,000 / 1024^2 prints as "4.77 M"; 1,536 gives "1.5
        // kb".
        int unitIndex = (int) (Math.log10(fileSize) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.##");
        double pSize = fileSize / Math.pow(1024, unitIndex);
        return df.format(pSize) + " " + units[unitIndex];
    }

    public static String readIndentedText(File txtFile) {
        BufferedReader reader = null;
        FileReader fr = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            fr = new FileReader(txtFile);
            reader = new BufferedReader(fr);
            // Blank lines are dropped and every other line gets four leading spaces and a trailing
            // "\n", so lines "a", "", "b" become "    a\n    b\n"; on a read error whatever was
            // collected so far is returned.
            while ((line = reader.readLine()) != null) {
                if (!line.equals("")){
                    line = "    " + line + "\n";
                    sb.append(line);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(fr);
        }
        return sb.toString();
    }

    // 获取外部设备是否可用
    public static boolean isExternalStorageMounted() {
        String sdcardState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            return true;
        }

        return false;
    }

    /**
     * 递归进行文件夹删除。
     */
    public synchronized static void deleteRecursively(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }

        // Children are deleted first because File.delete does not remove a directory that still
        // has entries.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child.getPath());
            }
        }

        f.delete();
    }

    /**
     * Collects .txt files under path, recursing into subdirectories whose names do not start with
     * "."; the depth check stops at 3, so a call with depth 0 searches path and two levels of
     * subdirectories below it.
     */
    public static List<File> listTxtFiles(String path, int depth){

        final List<File> paths = new ArrayList<>();
        File file = new File(path);
        if (depth == 3){
            return paths;
        }

        // 子目录返回 true 以便递归，txt 文件直接收集
        File[] files = file.listFiles(pathname -> {
            if (pathname.isDirectory() && !pathname.getName().startsWith(".")){
                return true;
            }else if (pathname.getName().endsWith(TXT_SUFFIX)){
                paths.add(pathname);
                return false;
            }
            return false;
        });

        // listFiles gives null when path is not a directory or cannot be listed; the filter has
        // then collected nothing.
        if (files == null) {
            return paths;
        }

        // files holds only the subdirectories the filter accepted, since matching .txt files were
        // already added to paths inside the filter.
        for (File f : files){
            paths.addAll(listTxtFiles(f.getPath(), depth + 1));
        }


        return paths;
    }

    public static Single<List<File>> scanTxtFiles(){
        // The storage root is read when scanTxtFiles is called, while the walk itself runs only
        // when the Single is subscribed, on the subscribing thread unless a scheduler is applied.
        final String path = Environment.getExternalStorageDirectory().getPath();
        return Single.create(new SingleOnSubscribe<List<File>>() {
            @Override
            public void subscribe(SingleEmitter<List<File>> emitter) {
                emitter.onSuccess(listTxtFiles(path, 0));
            }
        });
    }

    /**
     * 获取txt文件的编码格式
     */
    public static Encoding detectEncoding(String filePath) {
        // GBK is the fallback: an empty file, an all-ASCII file, or a byte that ends the scan
        // (0xF0 and above, a stray continuation byte, a bad two-byte pair) before a valid
        // three-byte sequence all give GBK.
        Encoding charset = Encoding.GBK;
        byte[] first3Bytes = new byte[3];
        boolean checked = false;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1) {
                return charset;
            }
            // A UTF-8 byte order mark EF BB BF decides at once, and the method returns UTF8
            // without scanning further.
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                // utf-8
                charset = Encoding.UTF8;
                checked = true;
            }
            bis.reset();
            // The first non-ASCII sequence decides the result: only a three-byte lead (0xE0–0xEF)
            // followed by two continuation bytes (0x80–0xBF) gives UTF8.
            if (!checked) {
                while ((read = bis.read()) != -1) {
                    if (read >= 0xF0) {
                        break;
                    }
                    if (0x80 <= read && read <= 0xBF) {
                        break;
                    }
                    // A valid two-byte pair neither confirms nor rules out UTF-8, so scanning goes
                    // on: 41 C3 A9 E4 B8 AD passes 41 and the pair C3 A9, then E4 B8 AD gives
                    // UTF8, while D6 D0 stops at D0 and leaves GBK.
                    if (0xC0 <= read && read <= 0xDF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            continue;
                        } else {
                            break;
                        }
                    } else if (0xE0 <= read && read <= 0xEF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                charset = Encoding.UTF8;
                                break;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                return charset;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(bis);
        }
        return charset;
    }

    public static String readAssetText(AssetManager assetManager,String path){
        // Returns null for a missing manager or an empty path; if opening or reading fails, the
        // empty string is returned instead.
        if (assetManager == null || TextUtils.isEmpty(path)){
            return null;
        }
        String result = new String();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);
            // The bytes are decoded once at the end, so a character split between two reads stays whole.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read = 0;
            while ((read = inputStream.read(chunk)) != -1){
                buffer.write(chunk,0,read);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result = buffer.toString();
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream!= null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
