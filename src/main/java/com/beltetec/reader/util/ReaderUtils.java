/*
 * Static helpers for the reader: they measure a text baseline offset from a Paint, read and write
 * chapter text files, build and create per-book storage paths, delete directory trees, decrypt a
 * Base64 AES payload, extend a BuyBook's id list and save it, and decide monthly-subscription
 * status from stored user and setting rows. The methods share no state. The chapter readers are
 * layered: searchLocalChapter and downContent delegate to the loadLocalChapter variants. Most
 * failures are printed and turned into null, an empty string or false rather than thrown.
 */
package com.beltetec.reader.util;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.graphics.Paint;

import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.beltetec.reader.domain.readbook.ChapterContentsParams;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.BuyBook;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.BuyBookDao;
import com.beltetec.reader.domain.user.dao.UserDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReaderUtils {


    /**
     * Calculate the offset.
     * @param paint The paint instance to measure.
     * @param fontSize The font size value to measure.
     * @return The offset.
     */
    public static final int getFontOffset(Paint paint, int fontSize) {

        // Sets the size first so the metrics read next match it; the Paint keeps this size
        // afterwards, which the one-argument overload relies on.
        paint.setTextSize(fontSize);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height from top to bottom, rounded up; e.g. top -30 and bottom 8 at size 32
        // give 38.
        int fontHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        // The cast binds before the shift, so this is half the height beyond the text size,
        // rounded down: (38 - 32) >> 1 = 3.
        int fontOffsetY = (int) (fontHeight - paint.getTextSize()) >> 1;
        // Text size less that half margin; with the numbers above, 32 - 3 = 29.
        return (int) (paint.getTextSize() - fontOffsetY);
    }


    /**
     * Calculate the offset with the paint's current text size.
     * <br>Use {@link #getFontOffset(Paint, int)} to set the fontSize value first.
     */
    public static final int getFontOffset(Paint paint) {
        // Same calculation as the two-argument version, but on whatever text size the Paint
        // already has.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int fontOffsetY = (int) (fontHeight - paint.getTextSize()) >> 1;
        return (int) (paint.getTextSize() - fontOffsetY);
    }


    /**
     * Reads the whole file at indexPath and decodes it as UTF-8; a missing file is logged and
     * yields null instead of an exception.
     */
    public static String loadLocalChapter(String indexPath) {
        FileInputStream fis = null;
        byte[] datas = null;
        try {
            fis = new FileInputStream(indexPath);
            datas = StreamUtils.getBytesFromStream(fis);

        } catch (FileNotFoundException e) {
            // just ignore
            e.printStackTrace();
        } finally {
            // Runs even when opening failed, so fis may still be null here.
            StreamUtils.closeStream(fis);
        }

        String rtn = null;
        if (datas != null) {
            try {
                rtn = new String(datas, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return rtn;
    }

    /**
     * Like the path version but reads a caller-supplied stream, which the finally block always
     * closes, so the caller must not reuse it.
     */
    public static String loadLocalChapter(InputStream stream) {
        byte[] datas = null;
        try {
            datas = StreamUtils.getBytesFromStream(stream);

        } finally {
            StreamUtils.closeStream(stream);
        }

        String rtn = null;
        if (datas != null) {
            try {
                rtn = new String(datas, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return rtn;
    }

    /**
     * Behaves exactly like loadLocalChapter(String); searchLocalChapter calls this one.
     */
    public static String loadLocalChapter1(String indexPath) {
        FileInputStream fis = null;
        byte[] datas = null;
        try {
            fis = new FileInputStream(indexPath);
            datas = StreamUtils.getBytesFromStream(fis);

        } catch (FileNotFoundException e) {
            // just ignore
            e.printStackTrace();
        } finally {
            StreamUtils.closeStream(fis);
        }

        String rtn = null;
        if (datas != null) {
            try {
                rtn = new String(datas, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return rtn;
    }

    /**
     * @param path    存放文件的路径.
     * @param content 文件的内容.
     */
    public static void writeChapter(File file, String path, String content) {
        PrintStream writer = null;
        try {
            // Open a new file(OutputStream) for writing.
            new File(path).mkdirs();
            // FileOutputStream truncates any existing file, and PrintStream encodes with the
            // platform default charset.
            writer = new PrintStream(new FileOutputStream(file));
            writer.print(content);
            writer.close();

        } catch (Exception e) {
            // just ignore it!
            e.printStackTrace();
        } finally {
            try {
                // If opening the file failed, writer is still null and this close throws; the
                // inner catch absorbs that. Closing an already closed PrintStream has no effect.
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static String getBookPath(String bookid) {
        // Each book gets its own directory under ChapterSaveManager.ROOT, created on first
        // request; the path is returned whether or not creation succeeded.
        String bookPath = ChapterSaveManager.ROOT + File.separator + bookid;
        try {
            File file = new File(bookPath);
            if (!file.exists()) {
                file.mkdirs();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookPath;
    }

    public static String getBookPathZip(String bookid) {
        // The SD card path is joined to the folder name with no separator between them, and only
        // the parent directory is created so the .zip path stays free for a file.
        String bookPath = SDCardUtils.getSDCardPath() + ".Samplereader_" + File.separator + bookid + ".zip";
        try {
            File file = new File(bookPath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookPath;
    }

    /**
     * 查找本地缓存的章节.
     *
     * @param filePath 跟据文件路径读取内容.
     * @return null，则未缓存, 文件内容, 则已经缓存.
     */
    public static String searchLocalChapter(File file, String filePath) {
        // Returns null when file is missing, otherwise reads filePath, so both arguments should
        // name the same location.
        if (file.exists()) {
            return loadLocalChapter1(filePath);

        } else {
            return null;
        }

    }


    /**
     * Decodes result from Base64, then decrypts with AES in CBC mode, using the bytes of the two
     * fixed strings as key and IV. With NoPadding the input must be a multiple of 16 bytes, and
     * any padding the sender added stays in the returned text. Any error, including bad Base64, is
     * logged and gives an empty string.
     */
    public static String desEncrypt(String result) throws Exception {
        String Ky = "Qz7rDk2mVb9xLp4T";
        String IV = "nW3eH8sYc6Ju1fGa";
        String content = "";
        try
        {
            byte[] deBytes = new BASE64Decoder().decodeBuffer(result);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(Ky.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(deBytes);
            content = new String(original);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return content;
    }

    /**
     * 读取本地缓存的章节内容.
     */
    public static String downContent(File file, String filepath, int bookid, String chapterid) {
        ChapterContentsParams params = new ChapterContentsParams();
        params.setBookid(bookid);
        // Integer.parseInt throws NumberFormatException if chapterid is not a plain integer,
        // before any file is touched.
        params.setChapter_ids(Integer.parseInt(chapterid));
        // 先检测，是否存在本地.
        String get_content_book = null;
        // The file is loaded whenever the lookup result is anything but a single space, including
        // null; a missing file then makes loadLocalChapter return null, so the result is the
        // file's text or null.
        if (!" ".equals(searchLocalChapter(file,filepath))) {
            get_content_book = loadLocalChapter(filepath);
        }
        return get_content_book;
    }

    public static void deleteFile(File file) {
        if (file.exists()) {             // 判断文件是否存在
            if (file.isFile()) {         // 判断是否是文件
                file.delete();           // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] childFile = file.listFiles();    // 声明目录下所有的文件 files[];
                // listFiles returns null on an I/O error, and an empty directory can be deleted
                // directly.
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                // Children go first because File.delete fails on a non-empty directory; delete
                // results are not checked, so leftover entries pass silently.
                for (File f : childFile) {           // 遍历目录下所有的文件
                    deleteFile(f); // 把每个文件用这个方法进行迭代
                }
                file.delete();           // 删除文件夹
            }
        }
    }

    public static void upDadeBuyBook(String pid, BuyBook buybook,BuyBookDao buybookDao){
        // getPids must not be null. Example: old [a, b] plus pid c becomes [a, b, c]; duplicates
        // are not filtered.
        String []oldPids = buybook.getPids();
        String []newPids = new String[buybook.getPids().length+1];
        for (int i = 0; i < oldPids.length; i++) {
            newPids[i] = oldPids[i];
        }
        newPids[oldPids.length] = pid;
        buybook.setPids(newPids);
        // The updated BuyBook is handed to add to persist it.
        buybookDao.add(buybook);
    }

    public static void upDadeBuyBooks(String[]pids, BuyBook buybook,BuyBookDao buybookDao){
        String []oldPids = buybook.getPids();
        // Copying into an ArrayList is needed because the list from Arrays.asList is fixed-size
        // and would reject addAll.
        List tempList = new ArrayList(Arrays.asList(oldPids));
        tempList.addAll(Arrays.asList(pids));
        String []targetPid = (String[])tempList.toArray(new String[tempList.size()]);
        buybook.setPids(targetPid);
        buybookDao.add(buybook);
    }

    public static boolean isMonthly(Context context) {
        // Both rows are loaded fresh on each call; if either is missing the user counts as not
        // monthly.
        User user = new UserDao(context).select();
        Setting setting = new SettingDao(context).select();
        if (user != null&&setting!=null) {
            // True only when baoyue is 1 and duedate, parsed as an int, is at or after
            // current_time; e.g. duedate 20 and current_time 19 give true. Non-numeric values
            // throw NumberFormatException.
            if (user.getBaoyue() == 1 && Integer.parseInt(user.getDuedate()) >= Integer.parseInt(setting.getCurrent_time())) {
               return true;
            }else{
                return false;
            }
        } else {
            return false;
        }

    }
}
