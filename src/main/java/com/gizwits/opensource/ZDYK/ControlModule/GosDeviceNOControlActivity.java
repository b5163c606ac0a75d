/*
 * Renders an offline preview of a configured control project for one device and lets its
 * page-switch buttons move between pages. onCreate calls initDevice, which takes the device's
 * folder name and runs initView. initView reads ControlParam.xdat into type_control and a page
 * file into type_read, then computes page boundaries. parsing() decodes each 256-byte control
 * record of the current page into per-control arrays and address entries. Picture() then cuts each
 * control's image bytes and New() builds or refreshes its view on the FrameLayout. A
 * download-and-unzip path runs on a worker thread and reports back through mHandler. Two
 * self-reposting runnables drive the clock text and the flow-block animation.
 */
package com.gizwits.opensource.ZDYK.ControlModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.GosApplication;
import com.gizwits.opensource.appkit.ControlModule.ZDYK;
import com.gizwits.opensource.appkit.ControlModule.liu;
import com.gizwits.opensource.ZDYK.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * All decoding and rendering state lives in fields shared between methods, so parsing, Picture and
 * New must run on the main thread, one after another, for the same page.
 */
public class GosDeviceNOControlActivity extends GosBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Keyed by the per-page control index `number`, not the global index. Address() seeds these
     * entries during parsing with content "0", and New reads them back with the same index. SA_xk,
     * SA_ck and SA_tz get an entry for every control on the page. SA_zdyk gets one only for types
     * 1, 2, 6, 10, 11, 15 and 16.
     */
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<>();
    /**
     * SA_xr and SA_js receive entries only for control types 4, 5, 12 and 13. New reads SA_js for
     * types 4, 5 and 13 and SA_xr for type 4.
     */
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();
    public SparseArray<ZDYK> SA_js = new SparseArray<>();
    /**
     * Flow-block records keyed from 1 upward in the order Picture meets them. Liu_start walks keys
     * 1..liu_number, so the keys and the count must come from the same page.
     */
    public SparseArray<liu> Liu = new SparseArray<>();
    /**
     * Scale factors in screen pixels per design unit. The static-picture branch of New sets them,
     * and every later view's size and margins use them. A control laid out before any static
     * picture uses the float default 0 and gets zero size.
     */
    public float Height, Width;
    /**
     * Cumulative end index of each page's controls in global numbering. Page p covers indices
     * mContent[p-1] up to, but not including, mContent[p]; page 0 starts at 0.
     */
    public int[] mContent;
    /**
     * Image bytes of the control being rendered, filled by jiequ. They are decoded into `bitmap`,
     * or written out as a GIF for type 29.
     */
    public byte[] _bitmap;
    /**
     * Whole contents of ControlParam.xdat. The two-argument initNumber reads every control record
     * from it.
     */
    public byte[] type_control;
    /**
     * Whole contents of the current page file. jiequ copies each control's image bytes out of it
     * using type_pian and type_da.
     */
    public byte[] type_read;
    /**
     * Indexed by global control index i and reallocated to 1024 entries by initView. They hold the
     * type, position, size, image offset and image length of each control.
     */
    public int[] type_da, type_pian, type_x, type_y, type_w, type_h, type_type;
    /**
     * activity_type and activity_number are indexed by the per-page index and hold a type-3
     * button's action and its target number.
     */
    public int activity_type[], activity_number[],ye_start[];
    public Button btn;
    public File file;
    public Calendar cal;
    public FrameLayout layout;
    /**
     * Indexed by global control index. A control with xiankong == 1 is shown only when
     * xiankong_type matches its SA_xk content. A control with chukong == 1 is enabled only when
     * chukong_type matches its SA_ck content.
     */
    public int[] xiankong = new int[1024], xiankong_type = new int[1024], xiankong_level = new int[1024], xiankong_need = new int[1024];
    public int[] chukong = new int[1024], chukong_type = new int[1024], chukong_level = new int[1024], chukong_need = new int[1024];
    public int[] tongzhi = new int[1024], tongzhi_type = new int[1024];
    /**
     * The *_address strings are the com, plc, name and address fields joined into one string by
     * Address(). type_address is indexed per page; the others are indexed globally.
     */
    public String[] xiankong_address = new String[1024], chukong_address = new String[1024], tongzhi_address = new String[1024], type_address = new String[1024];
    /**
     * Type-specific settings indexed by the per-page index `number`. That index counts every
     * control on the page, so any typed control must sit at a per-page position below 100 or the
     * store throws ArrayIndexOutOfBoundsException.
     */
    public int[] type1_type = new int[100], type1_number = new int[100], type2_type = new int[100], type2_number = new int[100], type2_size = new int[100], type2_lenght = new int[100], type2_xiaoshu = new int[100], type2_pai = new int[100], type2_tiao = new int[100], type2_color = new int[100];
    public int[] type4_type = new int[100], type4_monitoring = new int[100], type4_is = new int[100];
    public int[] type5_type = new int[100], type5_jinzhi = new int[100], type5_is = new int[100], type5_size = new int[100], type5_lenght = new int[100], type5_xiaoshu = new int[100], type5_pai = new int[100], type5_tiao = new int[100], type5_color = new int[100], type5_check = new int[100], type5_max = new int[100], type5_min = new int[100];
    public String[] type4_xieru = new String[100], type4_jianshi = new String[100], type5_xieru = new String[100], type5_jianshi = new String[100], type6_xieru = new String[100];
    public String[] type12_xueru = new String[100], type12_jianshi = new String[100], type13_xueru = new String[100], type13_jianshi = new String[100];
    public int[] type6_type = new int[100], type6_lenght = new int[100], type6_xiaoshu = new int[100], type6_gongneng = new int[100], type6_int = new int[100], type6_min = new int[100], type6_max = new int[100];
    public int[] type7_type = new int[100], type7_size = new int[100], type7_testcolor = new int[100], type7_ziti = new int[100], type7_color = new int[100];
    public int[] type8_type = new int[100], type8_size = new int[100], type8_testcolor = new int[100], type8_ziti = new int[100], type8_color = new int[100];
    public int[] type10_type = new int[100], type10_number = new int[100];
    public int[] type11_size = new int[100], type11_lenght = new int[100], type11_pai = new int[100], type11_tiao = new int[100], type11_color = new int[100];
    public int[] type12_size = new int[100], type12_lenght = new int[100], type12_pai = new int[100], type12_tiao = new int[100], type12_color = new int[100];
    public int[] type13_type = new int[100], type13_number = new int[100];
    public int[] type15_size = new int[100], type15_qian = new int[100], type15_bei = new int[100], type15_xian = new int[100], type15_sudu = new int[100],type15_kuandu = new int[100];
    public int[] type16_size = new int[100], type16_fangxiang = new int[100], type16_liangji = new int[100];
    public String _MAC = "";
    /**
     * number is the running per-page index, reset by both parsing and Picture so the two passes
     * number controls identically. liu_number counts type-15 controls found by parsing. liu_this
     * is the key counter Picture uses when it adds Liu entries.
     */
    public int number = 0,liu_number = 0,liu_this=0,type4_i=0;
    public boolean RETURN = false;
    /**
     * Copied from isqiehuan for each control in Picture. It lets type-3 buttons register their
     * click listener only on a pass that creates fresh views.
     */
    private boolean iscontent = false;
    /**
     * Page count, read from byte 0 of ControlParam.xdat by initView.
     */
    private int maxContent = 0;
    /**
     * Zero-based index of the page on screen. The page-switch handler changes it, and parsing and
     * Picture use it to pick the page's byte offset and index range.
     */
    private int thisContent = 0;
    /**
     * One-based page number used in cached GIF file names. The initializer runs once, when
     * thisContent is 0, giving 1. After that the page-switch handler keeps it at thisContent + 1.
     */
    private int sendContent = thisContent + 1;
    private int sendthis = 0;
    private String MAC_is = "";

    /**
     * Messages carry a constant's ordinal() as `what`, and handleMessage maps it back with
     * values()[what]. A `what` outside the enum's range throws ArrayIndexOutOfBoundsException.
     * UPDATE_UI and TO reach the default branch and do nothing.
     */
    private enum handler_key {
        UPDATE_UI,
        DISCONNECT,
        showDialog,
        showUI,
        showErrorr,
        zipErrorr,
        TO
    }

    private TextView tv_number, tv_time, tv_zhou, tv_day;
    private Dialog mDialog;
    private ImageView img_btn;
    private EditText et_extend_D0;
    private GizWifiDevice mDevice;
    /**
     * list_tv and list_img are indexed by global control index and pre-filled with null by
     * initView. The view builders replace an entry when they create a view. When isqiehuan is
     * false, New reuses the stored view instead of creating one.
     */
    private List<TextView> list_tv = new ArrayList<>();
    private List<ImageView> list_img = new ArrayList<>();
    /**
     * Per global index, "1" marks a slot whose view has been built; initView fills every slot with
     * "0" first.
     */
    private List<String> list = new ArrayList<>();
    private List<Integer> list_number = new ArrayList<>();
    private List<Integer> list_zdyk = new ArrayList<>();
    private List<Integer> list_xk = new ArrayList<>();
    private List<Integer> list_ck = new ArrayList<>();
    private List<String> list_d0 = new ArrayList<>();
    /**
     * Decoded bitmap of the control being rendered. update() and Poly() replace it with a cropped
     * strip, and the view builders then read the cropped result, so the crop must happen before
     * the builder is called.
     */
    private Bitmap bitmap, bit[] = new Bitmap[1024];
    private ImageView back;
    /**
     * Shows the preview notice when the activity opens. Both buttons only close the dialog.
     */
    public void dialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("注意！").setMessage("当前内容为设备未上线预览控件，除页面按钮其他无功能！！")
                .setIcon(R.drawable.icon)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        android.app.AlertDialog ad = builder.create();
        ad.show();
    }
    public int bao_this = 0, bao_zong = 0, lenght = 0;
    public boolean liudongkuai = false;
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<>();
    public int[] page = new int[102];
    private boolean isqiehuan = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Worker threads can therefore send messages here and have view work run on the UI
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Turns the message's ordinal back into the enum constant so the switch below can
            // dispatch on it.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    // Reads the `file` field, which the download thread sets, so this message is
                    // meaningful only after a download has produced a file.
                    showUpdateZip(file);
                    break;
                case showUI:
                    try {
                        // Rebuilds the whole page from the extracted files. An IOException becomes
                        // a showErrorr message, which shows a toast and finishes the activity.
                        initView();
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                    }
                    break;
                case showErrorr:
                    Toast.makeText(GosDeviceNOControlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case zipErrorr:
                    Toast.makeText(GosDeviceNOControlActivity.this, "解压错误", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                default:
                    break;
            }
        }

    };

    private String upURL="";
    public String UPtime="";
    private String _CRC32="";
    public String CRC32="";
    public String YKversion="";
    public boolean start_read=false,bao2=true,bao1=true;
    public boolean lunxun  =false,XT_this=true;
    private boolean isFileOK = false,whatis=true,xiaxian=false;
    private String old_data = "0";

    /**
     * Asks whether to download the project; the dialog cannot be cancelled. Confirm starts the
     * download with progress, and cancel shows a toast and finishes the activity.
     */
    private void showDialogUpdate(final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程").setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        loadNewVersionProgress(uri);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();

            }
        });
        AlertDialog ad = builder.create();
        ad.setCancelable(false);
        if (!ad.isShowing())
            ad.show();
    }

    /**
     * Extracts `file` into `destination` and returns false only when zip4j throws ZipException.
     * IOExceptions, including the path check below, propagate to the caller.
     */
    public boolean unZip(File file, String password, String destination) throws IOException {
        boolean flag = true;
        try {
            ZipFile zFile = new ZipFile(file + "");
            // A password is applied only when the archive is encrypted and the given password is
            // non-empty; a null or empty password leaves it unset.
            if (zFile.isEncrypted() && !(password == null || password.isEmpty())) {
                zFile.setPassword(password);
            }
            File destDir = new File(destination);
            String destPath = destDir.getCanonicalPath();
            List headers = zFile.getFileHeaders();
            if (headers != null) {
                for (Object o : headers) {
                    FileHeader header = (FileHeader) o;
                    // Checks every entry before anything is extracted. Each entry's path is
                    // resolved against the destination and canonicalised, so ".." segments are
                    // removed before the comparison.
                    String entryPath = new File(destDir, header.getFileName()).getCanonicalPath();
                    // Appending the separator keeps sibling folders out. With destPath
                    // ".../AAA/m1", the entry "../m12/x" resolves to ".../AAA/m12/x", which starts
                    // with ".../AAA/m1" but not with ".../AAA/m1/", so it is rejected.
                    if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                        throw new IOException("Entry is outside of the target dir: " + header.getFileName());
                    }
                }
            }
            // Runs only after every entry has passed the check, so a rejected archive writes
            // nothing.
            zFile.extractAll(destination);
        } catch (ZipException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Downloads the project archive on a worker thread while a horizontal progress dialog tracks
     * the bytes. It then unzips into /AAA/<_MAC> and posts showUI or showErrorr back to mHandler.
     */
    private void loadNewVersionProgress(final String uri) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();

        new Thread() {
            public void run() {
                try {
                    // Stores the result in the `file` field so the showDialog handler branch can
                    // reach it later. The result is null if external storage isn't mounted.
                    file = getFileFromServer(uri, pd, _MAC);
                    sleep(3000);
                    pd.dismiss(); //结束掉进度条对话框
                    // Extracts into the same /AAA/<_MAC> folder that doRead later reads from. The
                    // archive must therefore contain the Compile folder holding the .xdat files.
                    boolean is_unzip = unZip(file, "ZIP_PASSWORD", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                    if (is_unzip == true){
                        // Records the checksum under key "CRC" + _CRC32 in spf. commit() writes
                        // synchronously, which is acceptable here because this runs off the main
                        // thread.
                        spf.edit().putString("CRC"+_CRC32,_CRC32).commit();
                        upURL = "";
                        // View construction is handed back to the main thread through the handler
                        // instead of being done here on the worker thread.
                        mHandler.sendEmptyMessage(handler_key.showUI
                                .ordinal());
                    }else{
                        mHandler.sendEmptyMessage(handler_key.showErrorr
                                .ordinal());
                    }
                } catch (Exception e) {
                    // Any failure, including a null file from getFileFromServer, dismisses the
                    // progress dialog and shows the error toast before the activity finishes.
                    pd.dismiss();
                    mHandler.sendEmptyMessage(handler_key.showErrorr
                            .ordinal());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Asks for a password and uses it to extract the outer archive. It then extracts the inner
     * ZDYK.zip with a fixed password into the same folder and builds the page.
     */
    private void showUpdateZip(final File zipFile) {
        final EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解压配置文件").setIcon(R.drawable.icon)
                .setMessage("请输入解压密码")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // A wrong password makes zip4j throw ZipException, which unZip turns
                            // into false, so the else branch retries. Any other IOException goes
                            // to zipErrorr.
                            boolean is_zip = unZip(zipFile, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                            if (is_zip == true){
                                // The inner archive is expected at the root of the folder the
                                // outer archive was just extracted into.
                                File file = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _MAC + "/" + "ZDYK.zip");
                                unZip(file, "ZIP_PASSWORD", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                                try {
                                    // An IOException here is only printed; the activity stays open
                                    // with whatever views were built.
                                    initView();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }else {
                                Toast.makeText(GosDeviceNOControlActivity.this, "输入密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                // Opens a fresh password dialog. Each wrong attempt shows a new
                                // dialog after the old one closes, until the user succeeds or
                                // cancels.
                                showUpdateZip(zipFile);
                            }
                        } catch (IOException e) {
                            mHandler.sendEmptyMessage(handler_key.zipErrorr
                                    .ordinal());
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Streams `path` into /AAA/<mac>ZDYK.zip. The mac is joined directly to the file name inside
     * /AAA, not used as a subfolder. Returns null without connecting when external storage is not
     * mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String mac) throws Exception {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //如果超过5秒还没连上，就算连接超时
            conn.setConnectTimeout(5000);
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // getContentLength() returns -1 when the server sends no length, so the dialog
                // then has no useful maximum.
                pd.setMax(conn.getContentLength());
                inputStream = conn.getInputStream();
                long time = System.currentTimeMillis();

                // Opening the stream throws FileNotFoundException if /AAA does not exist, because
                // the folder is never created here.
                File file = new File(Environment.getExternalStorageDirectory() + "/AAA", mac + "ZDYK.zip");
                fos = new FileOutputStream(file);


                BufferedInputStream bis = new BufferedInputStream(inputStream);


                byte[] buffer = new byte[1024];
                int len = 0;
                int total = 0;


                // Copies in 1 KB chunks and updates the dialog with the running total. For
                // example, a 2500-byte body updates progress to 1024, 2048, then 2500.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;

                    pd.setProgress(total);

                }
                return file;
            } finally {
                if (fos != null) fos.close();
                if (inputStream != null) inputStream.close();
                conn.disconnect();
            }
        } else {

            return null;
        }

    }

    /**
     * Creates an address entry with COM and PLC fixed at 1 and list number 1. put() replaces any
     * existing entry at `content`, so re-parsing a page overwrites the previous page's entry with
     * the same index.
     */
    private void putZdykItem(SparseArray<ZDYK> SA, String Name, int Number, int type, String neirong, int content) {
        ZDYK p_info = new ZDYK();
        p_info.setNeirong(neirong);
        p_info.setName(Name);
        p_info.setCOM(1);
        p_info.setPLC(1);
        p_info.setNumber(Number);
        p_info.setType(type);
        p_info.setList_number(1);
        SA.put(content, p_info);
    }

    /**
     * Same as putZdykItem but takes every field as an argument, including the communication values
     * and the list number.
     */
    private void putZdykItemFull(SparseArray<ZDYK> SA, int COM, int PLC, String Name, int Number, String neirong, int type, int content, int list_number) {
        ZDYK p_info = new ZDYK();
        p_info.setNeirong(neirong);
        p_info.setName(Name);
        p_info.setCOM(COM);
        p_info.setPLC(PLC);
        p_info.setNumber(Number);
        p_info.setType(type);
        p_info.setList_number(list_number);
        SA.put(content, p_info);
    }

    /**
     * Stores one flow block: name, global control index, un-cropped three-strip bitmap and content
     * string. Liu_start later crops a frame from this bitmap.
     */
    private void addFlowItem(SparseArray<liu> Sa, String Name, int I, Bitmap bitmap, String neirong, int content) {
        liu p_info = new liu();
        p_info.setI(I);
        p_info.setName(Name);
        p_info.setBitmap(bitmap);
        p_info.setNeirong(neirong);
        Sa.put(content, p_info);
    }

    /**
     * Decodes every control record of page thisContent from type_control. It resets the per-page
     * counters, then walks the page's global index range and advances the byte offset by 256 per
     * control. Typed fields go into the per-page arrays and address entries into the SA_* maps. It
     * must run before Picture for the same page because Picture reads what this fills.
     */
    private void parsing() throws IOException {
        bao_this=0;
        bao_zong=0;
        liudongkuai = false;
        liu_number = 0;
        number = 0;
        // 每页数据占 25600 字节，每个控件占 256 字节
        int lenght = thisContent * 25600;
        int start = 0;
        int end = 0;
        // start and end come from mContent. With mContent = {5, 8}, page 0 covers indices 0..4 and
        // page 1 covers 5..7.
        end =mContent[thisContent];
        Log.e("页面结束位置","--"+end);
        if (thisContent != 0) {
            start = mContent[thisContent - 1];
        }
        Log.e("页面开始位置","--"+start);
        // Inside each 256-byte record, offsets are relative to `lenght`. Bytes +2 to +19 hold
        // type, x, y, w, h, image offset and image length. Then come three 7-byte address blocks,
        // each with a flag, a type and two extra bytes.
        for (int i = start; i < end; i++) {
            // initNumber reads big-endian: the 2 bytes at +3 and +4 equal to 0x01 and 0x2C give x
            // = 300.
            type_type[i] = initNumber(lenght+2, lenght+3);
            type_x[i] = initNumber(lenght+3, lenght+5);
            type_y[i] = initNumber(lenght+5, lenght+7);
            type_w[i] = initNumber(lenght+7, lenght+9);
            type_h[i] = initNumber(lenght+9, lenght+11);
            type_pian[i] = initNumber(lenght+11, lenght+15);
            type_da[i] = initNumber(lenght+15, lenght+19);
            xiankong[i] = initNumber(lenght+19, lenght+20);
            xiankong_type[i] = initNumber(lenght+20, lenght+21);
            // Called for every control, so SA_xk, SA_ck and SA_tz always hold an entry at this
            // per-page index. ImgBtn and ImgView rely on that when they read SA_xk.get(num).
            xiankong_address[i] = Address(lenght+21, number, SA_xk);
            xiankong_level[i] = initNumber(lenght+29, lenght+30);
            xiankong_need[i] = initNumber(lenght+30, lenght+31);
            if (xiankong[i] == 1) {
                list_xk.add(number);
            }
            chukong[i] = initNumber(lenght+31, lenght+32);
            chukong_type[i] = initNumber(lenght+32, lenght+33);
            chukong_address[i] = Address(lenght+33, number, SA_ck);
            chukong_level[i] = initNumber(lenght+40, lenght+41);
            chukong_need[i] = initNumber(lenght+41, lenght+42);
            if (chukong[i] == 1) {
                list_ck.add(number);
            }
            tongzhi[i] = initNumber(lenght+42, lenght+43);
            tongzhi_type[i] = initNumber(lenght+43, lenght+44);
            tongzhi_address[i] = Address(lenght+44, number, SA_tz);
            // The type byte selects the type-specific tail starting at +60. Each branch writes
            // only its own arrays at index `number`, so entries for other types keep values from
            // earlier pages.
            switch (type_type[i]) {
                case 0://静态图片

                    break;
                case 1://多态图片
                    type1_type[number] = initNumber(lenght+60, lenght+61);
                    type1_number[number] = initNumber(lenght+61, lenght+62);
                    type_address[number] = Address(lenght+62, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 2://文本
                    type2_type[number] = initNumber(lenght+60, lenght+61);
                    type2_number[number] = initNumber(lenght+61, lenght+62);
                    type2_size[number] = initNumber(lenght+62, lenght+63);
                    type2_lenght[number] = initNumber(lenght+63, lenght+64);
                    type2_xiaoshu[number] = initNumber(lenght+64, lenght+65);
                    type2_pai[number] = initNumber(lenght+65, lenght+66);
                    type2_tiao[number] = initNumber(lenght+66, lenght+67);
                    type_address[number] = Address(lenght+67, number, SA_zdyk);
                    // Colour takes 3 bytes, e.g. FF 80 00 gives 0xFF8000. The text builders in New
                    // later format it as six hex digits.
                    type2_color[number] = initNumber(lenght+74, lenght+77);

                    list_zdyk.add(number);


                    break;
                case 3://动作按钮
                    // A type-3 action button stores its action kind and its target number. The
                    // page-switch listener registered in New passes both to pageFor.
                    activity_type[number] = initNumber(lenght+60, lenght+61);
                    activity_number[number] = initNumber(lenght+61, lenght+62);
                    break;
                case 4://输入按钮
                    type4_type[number] = initNumber(lenght+60, lenght+61);
                    type4_monitoring[number] = initNumber(lenght+61, lenght+62);
                    type4_is[number] = initNumber(lenght+62, lenght+63);
                    // The write address sits at +63 and the watch address at +70; each is a 7-byte
                    // block read by Address().
                    type4_xieru[number] = Address(lenght+63, number, SA_xr);
                    type4_jianshi[number] = Address(lenght+70, number, SA_js);

                    list_number.add(number);


                    break;
                case 5://文本输入
                    type5_type[number] = initNumber(lenght+60, lenght+61);
                    type5_jinzhi[number] = initNumber(lenght+61, lenght+62);
                    type5_is[number] = initNumber(lenght+62, lenght+63);
                    type5_xieru[number] = Address(lenght+63, number, SA_xr);
                    type5_jianshi[number] = Address(lenght+70, number, SA_js);

                    list_number.add(number);
                    type5_check[number] = initNumber(lenght+92, lenght+93);
                    // The maximum is read from +101..+104 and the minimum from +94..+97. Four
                    // bytes with the top bit set exceed int range and make initNumber throw
                    // NumberFormatException.
                    type5_max[number] = initNumber(lenght+101, lenght+105);
                    type5_min[number] = initNumber(lenght+94, lenght+98);
                    type5_size[number] = initNumber(lenght+122, lenght+123);
                    type5_lenght[number] = initNumber(lenght+123, lenght+124);
                    type5_xiaoshu[number] = initNumber(lenght+124, lenght+125);
                    type5_pai[number] = initNumber(lenght+125, lenght+126);
                    type5_tiao[number] = initNumber(lenght+126, lenght+127);
                    type5_color[number] = initNumber(lenght+127, lenght+129);

                    break;
                case 6://运行按钮
                    type6_type[number] = initNumber(lenght+60, lenght+61);
                    type6_lenght[number] = initNumber(lenght+61, lenght+62);
                    type6_xiaoshu[number] = initNumber(lenght+62, lenght+63);
                    type6_gongneng[number] = initNumber(lenght+63, lenght+64);
                    type6_int[number] = initNumber(lenght+65, lenght+69);
                    type6_min[number] = initNumber(lenght+72, lenght+76);
                    type6_max[number] = initNumber(lenght+79, lenght+83);
                    // A run button stores its address in SA_zdyk at this index, like the other
                    // display types, after its numeric settings at +61..+83.
                    type6_xieru[number] = Address(lenght+86, number, SA_zdyk);

                    list_zdyk.add(number);


                    break;
                case 7://本地时间
                    type7_type[number] = initNumber(lenght+60, lenght+61);
                    type7_size[number] = initNumber(lenght+61, lenght+62);
                    type7_testcolor[number] = initNumber(lenght+62, lenght+63);
                    type7_color[number] = initNumber(lenght+63, lenght+66);
                    type7_ziti[number] = initNumber(lenght+66, lenght+67);
                    break;
                case 8://本地日期
                    type8_type[number] = initNumber(lenght+60, lenght+61);
                    type8_size[number] = initNumber(lenght+61, lenght+62);
                    type8_testcolor[number] = initNumber(lenght+62, lenght+63);
                    type8_color[number] = initNumber(lenght+63, lenght+66);
                    type8_ziti[number] = initNumber(lenght+66, lenght+67);
                    break;
                case 10://多态输入
                    type10_type[number] = initNumber(lenght+60, lenght+61);
                    type10_number[number] = initNumber(lenght+61, lenght+62);
                    type_address[number] = Address(lenght+62, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 11://日历
                    type11_lenght[number] = initNumber(lenght+60, lenght+61);
                    type11_size[number] = initNumber(lenght+61, lenght+62);
                    type11_pai[number] = initNumber(lenght+62, lenght+63);
                    type_address[number] = Address(lenght+63, number, SA_zdyk);
                    type11_color[number] = initNumber(lenght+70, lenght+73);
                    type11_tiao[number] = initNumber(lenght+73, lenght+74);
                    list_zdyk.add(number);
                    break;
                case 12://滑动条
                    // Slider settings are not laid out in offset order: colour sits at +77..+79,
                    // before size at +80. The write block starts at +70 and the watch block at
                    // +63, the reverse of types 4 and 5.
                    type12_lenght[number] = initNumber(lenght+60, lenght+61);
                    type12_size[number] = initNumber(lenght+80, lenght+81);
                    type12_pai[number] = initNumber(lenght+81, lenght+82);
                    type12_color[number] = initNumber(lenght+77, lenght+80);
                    type12_tiao[number] = initNumber(lenght+82, lenght+83);
                    type12_xueru[number] = Address(lenght+70, number, SA_xr);
                    type12_jianshi[number] = Address(lenght+63, number, SA_js);
                    list_number.add(number);
                    break;
                case 13://多态输入
                    type13_type[number] = initNumber(lenght+60, lenght+61);
                    type13_number[number] = initNumber(lenght+61, lenght+62);
                    type13_xueru[number] = Address(lenght+70, number, SA_xr);
                    type13_jianshi[number] = Address(lenght+62, number, SA_js);
                    list_number.add(number);
                    break;
                case 15://流动块
                    // Setting liudongkuai makes the first flow block rendered by New start the
                    // Liu_start animation. liu_number bounds the animation loop.
                    liudongkuai=true;
                    liu_number++;
                    type15_size[number] = initNumber(lenght+60, lenght+61);
                    type15_qian[number] = initNumber(lenght+61, lenght+64);
                    type15_bei[number] = initNumber(lenght+64, lenght+67);
                    type15_xian[number] = initNumber(lenght+67, lenght+70);
                    type15_sudu[number] = initNumber(lenght+70, lenght+71);
                    type_address[number] = Address(lenght+72, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;

                case 16:
                    type16_size[number] = initNumber(lenght+60, lenght+61);
                    type16_fangxiang[number] = initNumber(lenght+61, lenght+62);
                    type16_liangji[number] = initNumber(lenght+62, lenght+63);
                    type_address[number] = Address(lenght+63, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;
                default:
                    break;

            }
            // Moves to the next 256-byte record, e.g. the third control of page 1 starts at 25600
            // + 512.
            lenght = lenght + 256;
            number++;
        }

    }

    private void YKAddress() {
        try {
            byte[] data = doRead("YKAddressInfo.xdat");
            if (UpdateDizi(data, 0, 5).equals("YKHMI")) {
                int maxPage = initNumber(5,6,data);
                int i = 0;
                for (i = 0;i<maxPage;i++){
                    page[i] = initNumber(6+i,7+i,data);
                }
                int ZONG= 0;
                for (i = 0, ZONG=0;i<maxPage;i++){
                    ZONG = ZONG +page[i];
                }

                for (i=0;i<ZONG;i++){
                    updizi(data,zdyk_dizi,112+8*i,i);
                }
                Log.e("下发三","02300203");
                start_read = true;
            } else {
                ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updizi(byte[] buffer, SparseArray<ZDYK> SA, int start, int content) {
        int COM = initNumber(start,start+1,buffer);
        int PLC = initNumber(start+1,start+2,buffer);
        char NAME;
        NAME = backchar(initNumber(start+2,start+3,buffer));
        int NUMBER = initNumber(start+3,start+7,buffer);
        int TYPE = initNumber(start+7,start+8,buffer);
        putZdykItemFull(SA, COM, PLC, NAME + "", NUMBER, "", TYPE, content, content+1);
    }

    private boolean isFile(String path){
        Log.e("检查地址",path);
        boolean filebiaoshi = false;
        File file = new File(path);
        if(file.exists()){
            filebiaoshi = true;
        }else {
            filebiaoshi = false;
        }
        return filebiaoshi;
    }

    private String UpdateDizi(byte[] data,int start_location,int end_location) {
        String zifu = "";
        int i = start_location;
        for (i=start_location;i<end_location;i++){
            if (32 < data[i] && data[i] < 128){
                zifu = zifu + String.valueOf((char)Integer.parseInt(String.valueOf(data[i])));
            }
        }
        return zifu;
    }
    private void  UP_return(int location,int updata_number,byte[] return_data){
        String NAME[] = new String[50];
        int NUMBER[] = new int[50];
        int LIST[] = new int[50];
        int COM[] = new int[50];
        int PLC[] = new int[50];
        int TYPE[] = new int[50];
        int i = 0;
        int x = 0;
        for (i = location;i<(location+updata_number);i++){
            NAME[x] = zdyk_dizi.get(i).getName();
            NUMBER[x] = zdyk_dizi.get(i).getNumber();
            LIST[x] = zdyk_dizi.get(i).getList_number();
            COM[x] = zdyk_dizi.get(i).getCOM();
            PLC[x] = zdyk_dizi.get(i).getPLC();
            TYPE[x] = zdyk_dizi.get(i).getType();
            x++;
        }
        for (i = 0;i<updata_number;i++) {
            int key;
            for (x = 0; x < list_number.size(); x++) {
                key = list_number.get(x);

                if ((SA_js.get(key).getNumber() == NUMBER[i]) && (SA_js.get(key).getName().equals(NAME[i]))) {
                    putZdykItemFull(SA_js, COM[i], PLC[i], NAME[i] + "", NUMBER[i], initNumber(i * 2, i * 2 + 2, return_data) + "", TYPE[i], key, LIST[i]);
                }
                if ((SA_xr.get(key).getNumber() == NUMBER[i]) && (SA_xr.get(key).getName().equals(NAME[i]))) {
                    putZdykItemFull(SA_xr, COM[i], PLC[i], NAME[i] + "", NUMBER[i], initNumber(i * 2, i * 2 + 2, return_data) + "", TYPE[i], key, LIST[i]);
                }
            }

            for (x = 0; x < list_zdyk.size(); x++) {
                key = list_zdyk.get(x);
                if ((SA_zdyk.get(key).getNumber() == NUMBER[i])&&(SA_zdyk.get(key).getName().equals(NAME[i]))) {
                    putZdykItemFull(SA_zdyk, COM[i], PLC[i], NAME[i] + "", NUMBER[i], initNumber(i * 2, i * 2 + 2, return_data) + "", TYPE[i], key, LIST[i]);
                }
            }

            for (x = 0; x < list_ck.size(); x++) {
                key = list_ck.get(x);
                if ((SA_ck.get(key).getNumber() == NUMBER[i])&&(SA_ck.get(key).getName().equals(NAME[i]))) {
                    putZdykItemFull(SA_ck, COM[i], PLC[i], NAME[i] + "", NUMBER[i], initNumber(i * 2, i * 2 + 2, return_data) + "", TYPE[i], key, LIST[i]);
                }
            }

            for (x = 0; x < list_xk.size(); x++) {
                key = list_xk.get(x);
                if ((SA_xk.get(key).getNumber() == NUMBER[i])&&(SA_xk.get(key).getName().equals(NAME[i]))) {
                    putZdykItemFull(SA_xk, COM[i], PLC[i], NAME[i] + "", NUMBER[i], initNumber(i * 2, i * 2 + 2, return_data) + "", TYPE[i], key, LIST[i]);
                }
            }
        }
    }

    private String Write_zi(int Address,int number) {
        String Address_zi = Integer.toHexString(Address-1);
        String number_zi = Integer.toHexString(number);
        while (Address_zi.length()<2){
            Address_zi="0"+Address_zi;
        }
        while (number_zi.length()<4){
            number_zi="0"+number_zi;
        }
        String Write = "02320"+Integer.toHexString(sendContent)+Address_zi+"01"+number_zi+"03";
        Log.e("下发内容","::"+Write);

        return Write;
    }
    private String sumCheck(int number){
        String sum = Integer.toHexString(number%65535);
        while (sum.length()<4){
            sum = "0"+sum;
        }
        Log.e("TAG校验",sum);
        return sum;
    }

    private String Address(int location, int number, SparseArray<ZDYK> sa) {
        int com, plc;
        char name;
        int address;
        com = initNumber(location, location+1);
        plc = initNumber(location+1, location+2);
        name = backchar(initNumber(location+2, location+3));
        address = initNumber(location+3, location+7);
        Log.e("Address: NAME", name + "::::" + com + ":::" + plc+":::"+address);
        putZdykItem(sa, name + "", address, 0, "0", number);
        return com + "" + plc + "" + name + "" + address;
    }

    /**
     * Renders global controls start..end-1. For each one it cuts the image bytes, decodes them
     * into `bitmap` and calls New with both the global index and the per-page index. Resetting
     * number and liu_this here keeps those indexes aligned with what parsing stored for the same
     * page.
     */
    private void Picture(int start, int end) {
        number = 0;
        liu_this = 0;
        cal = Calendar.getInstance();
        // The date and weekday branches of New read this Calendar, so they show the moment the
        // page was rendered in the GMT+8 zone; they do not update afterwards.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = start; i < end; i++) {
            jiequ(type_pian[i], type_da[i]);
            // jiequ may have called finish() on a copy failure; stopping here avoids decoding a
            // partly filled buffer.
            if (isFinishing()) return;
            // decodeByteArray returns null for bytes it cannot decode, and the view builders would
            // then show no image.
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            iscontent = false;
            if (isqiehuan){
                iscontent = true;
            }
            New(i, number);
            number++;
        }
        // The first pass, or the first after a page switch, creates views; afterwards isqiehuan is
        // false, so later passes reuse views from list_img.
        isqiehuan = false;
        if (XT_this==true){
            XT_this = false;
        }
    }

    private Boolean getChildA(View view) {
        boolean result = false;

        if (view instanceof ViewGroup) {   //如果当前View是ViewGroup
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) { //遍历它下边的每一个孩子
                View v = viewGroup.getChildAt(i);
                if (null != v.getTag()) {
                    if (String.valueOf(v.getTag()).equals("1000")) {
                        Log.i("已存在", String.valueOf(v.getTag()));
                        result = true;
                    }
                }
                // 尚未找到时继续在子孙中查找
                if (!result) {
                    result = getChildA(v);
                }
            }
        }

        return result;

    }

    /**
     * Builds or refreshes the view for global control i, whose per-page index is num, according to
     * its type. Most branches first crop `bitmap` to the strip that matches the control's state.
     * They then either create a view, when isqiehuan is true, or reuse list_img.get(i), and
     * finally apply the visibility or enable rules.
     */
    public void New(int i, int num) {

        switch (type_type[i]) {
            case 15://流动块
                // The type-15 branch of parsing stored the flow block's address in SA_zdyk, so
                // content, name and number come from there.
                String content_liu = SA_zdyk.get(num).getNeirong();
                String name = SA_zdyk.get(num).getName();
                int number_liu = SA_zdyk.get(num).getNumber();
                liu_this++;
                // Recorded before update() crops `bitmap`, so Liu keeps the full three-strip image
                // and Liu_start can cut any of the three frames from it.
                addFlowItem(Liu, name+number_liu,i,bitmap, content_liu, liu_this);
                update(i,0);
                if (isqiehuan) {
                    Imageview(i);
                }
                // Only the first flow block on the page restarts the animation; clearing the flag
                // stops later blocks from posting it again. removeCallbacks first keeps a single
                // repeating chain alive.
                if (liudongkuai==true){
                        mHandler.removeCallbacks(Liu_start);
                        mHandler.post(Liu_start);
                        liudongkuai=false;
                }
                ImgView(list_img.get(i),i,num);
                break;

            case 18:
                if (isqiehuan) {
                    Imageview(i);
                }
                break;

            case 29://动态图片
                // Cached per page and control, as GIF_<sendContent>_<i>.gif. An existing file is
                // reused without comparing its contents with the current bytes.
                String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _MAC + "/Compile/GIF_" + sendContent + "_"+i+".gif";
                if (isqiehuan){
                    Imageview(i);
                }
                File file1 = new File(url);
                if (!file1.exists()){
                    Log.e("检查地址","不存在！");
                    try {
                        writeGIF(_bitmap,url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With no visibility rule the GIF always loads. Otherwise it is shown and loaded
                // only when the SA_xk content string equals xiankong_type as a decimal string.
                if (xiankong[i]==0){
                    Glide.with(this).load(file1).into(list_img.get(i));
                }else {
                    if (SA_xk.get(num).getNeirong().equals(xiankong_type[i]+"")){
                        list_img.get(i).setVisibility(View.VISIBLE);
                        Glide.with(this).load(file1).into(list_img.get(i));
                    }else {
                        list_img.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                ImgBtn(list_img.get(i),i,num);
                break;

            case 0://静态图片
                if (isqiehuan){
                    // Static pictures fill the screen, and their design size sets the scale for
                    // the page. On a 1080 × 1920 screen with w = 540 and h = 960, Width and Height
                    // become 2.0, so a control at x = 100 gets a 200-pixel left margin.
                    update(i, 0);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;//获取屏幕宽度
                    int screenHeight = metrics.heightPixels;//获取屏幕高度

                    Height = (float) screenHeight / type_h[i];
                    Width = (float) screenWidth / type_w[i];
                    if (isqiehuan) {
                        Imageview(i, screenWidth, screenHeight);
                    } else {
                        list_img.get(i).setImageBitmap(bitmap);
                        list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                break;
            case 1://多态图片
                // A multi-state picture has four vertical strips. Content "0" selects strip 2 and
                // anything else selects strip 0; for a 400-pixel-high image, strip 2 is rows
                // 200..299.
                if (SA_zdyk.get(num).getNeirong().equals("0")) {
                    update(i, 2);
                } else {
                    update(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i),i,num);
                break;
            case 2://文本
                update(i, 0);
                int size = type2_size[num];
                size = getSize(size);
                int color = type2_color[num];
                // Pads to six hex digits so Color.parseColor gets "#RRGGBB": 0x0000FF formats as
                // "ff" and is padded to "0000ff".
                String str = Integer.toHexString(color);
                while (str.length()<6){
                    str = "0"+str;
                }
                // Textview always creates and adds a new view and takes the current `bitmap` as
                // its background, so the crop above must come first.
                Textview(i, size, str);
                list_tv.get(i).setText(SA_zdyk.get(num).getNeirong());
                ImgView(list_tv.get(i),i,num);
                break;
            case 3://动作按钮
                // Action buttons have two strips; strip 0, the upper half, is shown.
                update(i, 0);
                int actionits = activity_type[num];
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                final ImageView mImageButton = list_img.get(i);
                ImgBtn(list_img.get(i),i,num);
                // Listeners are attached only on a build pass, so a refresh that reuses the view
                // does not add another one.
                if (iscontent) {
                    switch (actionits) {
                        case 0:
                        case 1://界面后退
                        case 2://下一层切换
                        case 3://返回主页
                            mImageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // pageFor computes the new page index from the action kind,
                                    // the target number, the current page and the page count.
                                    // sendContent is kept at one above it for GIF file names.
                                    thisContent = pageFor(actionits, activity_number[num], thisContent, maxContent);
                                    sendContent = thisContent+1;
                                    isqiehuan = true;
                                    Log.e("当前页面","是:"+thisContent);
                                    try {
                                        // Page files are named with four digits: page 3 loads
                                        // "0003_page.xdat" and page 15 loads "0015_page.xdat".
                                        if (thisContent<10){
                                            doRead("000"+thisContent+"_page.xdat",0);
                                        }else {
                                            doRead("00"+thisContent+"_page.xdat",0);
                                        }
                                        // Re-decodes the new page, clears every view and renders
                                        // the new index range with isqiehuan set, so all views are
                                        // created fresh.
                                        parsing();
                                        layout.removeAllViews();
                                        if (thisContent == 0) {
                                            Picture(0, mContent[thisContent]);
                                        } else {
                                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                                        }
                                    } catch (IOException e) {
                                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                    }
                }
                break;
            case 4://输入按钮
                // Input buttons use four strips chosen by SA_js content: "0" selects strip 2, and
                // any other value selects strip 0.
                if (SA_js.get(num).getNeirong().equals("0")) {
                    update(i, 2);
                } else {
                    update(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                SA_xr.get(num).getList_number();
                update = false;

                if (SA_xr.get(num).getName().equals("B")||SA_xr.get(num).getName().equals("W")) {
                    if (SA_xr.get(num).getNumber() == 4000) {
                        update = true;
                    }
                }

                // ImgBtn applies both rules: visibility from SA_xk and enabled state from SA_ck.
                ImgBtn(list_img.get(i),i,num);
                break;
            case 5:
                //文本输入框
                update(i, 0);
                size = type5_size[num];
                size = getSize(size);
                int color1 = type5_color[num];
                String str1 = Integer.toHexString(color1);
                while (str1.length()<6){
                    str1 = "0"+str1;
                }
                if (isqiehuan) {
                    Textview(i, size, str1);
                }
                // With type5_tiao == 1 the watched value is left-padded with zeros to the
                // configured length, e.g. "7" with length 4 shows "0007". Without it the raw value
                // is shown.
                int maxLength = type5_lenght[num];
                String bufen = SA_js.get(num).getNeirong();
                if (type5_tiao[num]==1){
                    while (bufen.length()<maxLength){
                        bufen = "0"+bufen;
                    }
                    list_tv.get(i).setText(bufen);
                }
                list_tv.get(i).setText(bufen);
                // Text inputs are Textview views, so the visibility and enable rules act on the
                // TextView from list_tv.
                ImgBtn(list_tv.get(i),i,num);
                break;
            case 6://运行按钮
                update(i, 0);
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgBtn(list_img.get(i),i,num);
                break;
            case 7://本地时间
                update(i, 0);
                // Sizes 0 to 5 map to sp values through getSize, and colour is padded to six hex
                // digits as for text controls.
                size = type7_size[num];
                size = getSize(size);
                color = type7_color[num];
                str = Integer.toHexString(color);
                while (str.length()<6){
                    str = "0"+str;
                }
                if (isqiehuan) {
                    // tv_time always points to the last clock view created. mmRunnable writes into
                    // it, and removeCallbacks before post keeps a single one-second chain running.
                    tv_time = Textview(i, size, str);
                    mHandler.removeCallbacks(mmRunnable);
                    mHandler.post(mmRunnable);
                }
                break;
            case 8://本地日期
                update(i, 0);
                // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded,
                // so single digits appear without a leading 0.
                String year = String.valueOf(cal.get(Calendar.YEAR));
                String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                size = type8_size[num];
                size = getSize(size);
                color = type8_color[num];
                str = Integer.toHexString(color);
                Log.e("颜色111111",":::"+type8_size[num]);
                while (str.length()<6){
                    str = "0"+str;
                }
                tv_day = Textview(i, size, str);

                list_tv.get(i).setText(year + "/"
                        + month + "/" + day);
                break;
            case 9://周
                // DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting 1 picks strip 0 for Sunday
                // from seven strips, and the same value selects the weekday text below.
                update(i, cal.get(Calendar.DAY_OF_WEEK)-1);
                tv_zhou = Textview(i, 30, "000000");
                switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                    case 0:
                        tv_zhou.setText("周日");
                        break;
                    case 1:
                        tv_zhou.setText("周一");
                        break;
                    case 2:
                        tv_zhou.setText("周二");
                        break;
                    case 3:
                        tv_zhou.setText("周三");
                        break;
                    case 4:
                        tv_zhou.setText("周四");
                        break;
                    case 5:
                        tv_zhou.setText("周五");
                        break;
                    case 6:
                        tv_zhou.setText("周六");
                        break;
                }
                break;
            case 10://多态输入
                String deshuzi = SA_zdyk.get(num).getNeirong();
                // Content at or above the strip count is clamped to the last strip: with 3 strips,
                // content "5" shows strip 2 and "1" shows strip 1. Non-numeric content makes
                // Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(deshuzi)>=type10_number[num]){
                    Poly(type10_number[num] - 1, type10_number[num]);
                }else {
                    Poly(Integer.valueOf(deshuzi), type10_number[num]);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i),i,num);
                break;
            case 11://日历
                break;
            case 12://滑动条
                break;
            case 13://多态输入
                String buffen = SA_js.get(num).getNeirong();
                // Same clamping as type 10 but driven by SA_js. It ends with ImgBtn, so this
                // control also follows the enable rule.
                if (Integer.valueOf(buffen)>=type13_number[num]){
                    Poly(type13_number[num] - 1, type13_number[num]);
                }else {
                    Poly(Integer.valueOf(buffen), type13_number[num]);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgBtn(list_img.get(i),i,num);
                break;
        }
    }
    /**
     * Applies the visibility rule (GONE unless xiankong_type equals the SA_xk content) and the
     * enable rule (disabled unless chukong_type equals the SA_ck content). Each rule applies only
     * when its flag is 1. Non-numeric content makes Integer.parseInt throw NumberFormatException.
     */
    public  void  ImgBtn(View view,int i,int num) {
        if (xiankong[i] == 1) {
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }

        if (chukong[i] == 1) {
            if (chukong_type[i] != Integer.parseInt(SA_ck.get(num).getNeirong())) {
                view.setEnabled(false);
            }else {
                view.setEnabled(true);
            }
        }
    }
    /**
     * Visibility rule only, for display-only controls. When the content matches xiankong_type the
     * view is made VISIBLE, otherwise GONE.
     */
    public void ImgView(View view,int i,int num){
        if (xiankong[i] == 1) {
            if (xiankong_type[i] == Integer.parseInt(SA_xk.get(num).getNeirong())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
    private boolean update = false;

    /**
     * Copies the byte array into a file at `path` in 1 KB chunks. It overwrites any existing file,
     * and the streams are closed even when a write fails.
     */
    public void writeGIF(byte[] data, String path) throws IOException {
        OutputStream os = new FileOutputStream(path);
        InputStream is = new ByteArrayInputStream(data);
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len=is.read(buf)) != -1){
                os.write(buf,0,len);
            }
        } finally {
            is.close();
            os.close();
        }
    }
    /**
     * Shows an input dialog limited to decimal, hex or octal digits by intype. On submit or IME
     * Done it checks the length, then the min/max range if type5_check is set for array[2]. Valid
     * text goes into list_tv at tvIndex, except when tvIndex is 0, where the dialog just closes.
     */
    public boolean dialog(final int intype, final int maxlenght, final int tvIndex, final int type, final int[] array) {
        AlertDialog dialog1 = new AlertDialog.Builder(GosDeviceNOControlActivity.this).create();
        View view2 = View.inflate(GosDeviceNOControlActivity.this, R.layout.dialog, null);
        dialog1.setView(view2);
        dialog1.show();
        final EditText etName = (EditText) view2.findViewById(R.id.et_name);//这个EditText主要用来接收用户填写的内容
        setFocusEditTextAndShowSoftInput(etName);//软键盘弹出效果
        final TextView etPwd = (TextView) view2.findViewById(R.id.et_pwd);//这个TextView用来显示错误信息
        Button btnLogin = (Button) view2.findViewById(R.id.btn_login);//提交按钮
        Button btnCancle = (Button) view2.findViewById(R.id.btn_cancel);//取消按钮
        // DigitsKeyListener restricts typed characters. intype 1 allows both cases of hex, because
        // Integer.parseInt with radix 16 accepts both.
        if (intype==0){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//限定硬件键盘输入的内容
        }else if (intype==1){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));//限定硬件键盘输入的内容
        }else if (intype == 2){
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {     //这个算是提交的按钮
            @Override
            public void onClick(View v) {
                String data = etName.getText().toString();
                Log.e("数据长度","数据内容"+data);
                // Too-long text only shows an error and leaves the dialog open; the check below
                // then skips submission.
                if (data.length()>maxlenght){
                    etPwd.setText("超出最大长度");
                }
                if (data.length() <= maxlenght) {
                    // array[2] is the per-page index of the type-5 control whose check flag and
                    // limits apply.
                    if (type5_check[array[2]] == 1){
                        int max = type5_max[array[2]];
                        int min = type5_min[array[2]];
                        int number;
                        try {
                            // The radix matches the key listener, so hex "1F" parses to 31 and
                            // octal "17" to 15 before the min/max comparison.
                            number = Integer.parseInt(data, intype == 1 ? 16 : intype == 2 ? 8 : 10);
                        } catch (NumberFormatException e) {
                            // Empty or unparsable text returns without closing the dialog, so the
                            // user can correct it.
                            return;
                        }
                        if (number<=max&&number>=min){
                            if (tvIndex == 0) {
                                dialog1.dismiss();

                            } else {
                                list_tv.get(tvIndex).setText(data);
                                dialog1.dismiss();
                            }
                        }else {
                            etPwd.setText("超出取值范围("+min+"~"+max+")");
                        }
                    }else {
                        if (tvIndex == 0) {
                            dialog1.dismiss();

                        } else {
                            list_tv.get(tvIndex).setText(data);
                            dialog1.dismiss();
                        }
                    }
                }
            }

        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {             // 输入法上有个 ”完成“或 ”搜索“
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every IME action other than Done closes the dialog without saving. Only Done
                // runs the same validation as the submit button.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:  //0
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:  //1
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:  //2
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH: //3
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:  //4
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT: //5
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:   //6
                        String data = etName.getText().toString();
                        Log.e("数据长度","数据内容"+data+":::长度："+data.length()+"::x限制长度：："+maxlenght);
                        if (data.length() > maxlenght) {
                            etPwd.setText("超出最大长度");
                        }

                        if (data.length() <= maxlenght) {
                            if (type5_check[array[2]] == 1){
                                int max = type5_max[array[2]];
                                int min = type5_min[array[2]];
                                int number;
                                try {
                                    number = Integer.parseInt(data, intype == 1 ? 16 : intype == 2 ? 8 : 10);
                                } catch (NumberFormatException e) {
                                    return true;
                                }
                                if (number<=max&&number>=min){
                                    if (tvIndex == 0) {
                                        dialog1.dismiss();

                                    } else {
                                        list_tv.get(tvIndex).setText(data);
                                        dialog1.dismiss();
                                    }
                                }else {
                                    etPwd.setText("超出取值范围("+min+"~"+max+")");
                                }
                            }else {
                                if (tvIndex == 0) {
                                    dialog1.dismiss();

                                } else {
                                    list_tv.get(tvIndex).setText(data);
                                    dialog1.dismiss();
                                }
                            }
                        }
                        break;

                }
                // Returning true consumes the action, so the input method does not also run its
                // default handling.
                return true;
            }
        });

        return true;
    }
    /**
     * Variant of the input dialog that checks only the length. Valid input closes the dialog
     * without writing any text.
     */
    public boolean Duodialog(final int intype, final int maxlenght, final int tvIndex, final int[] array) {
        AlertDialog dialog1 = new AlertDialog.Builder(GosDeviceNOControlActivity.this).create();
        View view2 = View.inflate(GosDeviceNOControlActivity.this, R.layout.dialog, null);
        dialog1.setView(view2);
        dialog1.show();
        final EditText etName = (EditText) view2.findViewById(R.id.et_name);//这个EditText主要用来接收用户填写的内容
        setFocusEditTextAndShowSoftInput(etName);//软键盘弹出效果
        final TextView etPwd = (TextView) view2.findViewById(R.id.et_pwd);//这个TextView用来显示错误信息
        Button btnLogin = (Button) view2.findViewById(R.id.btn_login);//提交按钮
        Button btnCancle = (Button) view2.findViewById(R.id.btn_cancel);//取消按钮
        if (intype==0){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//限定硬件键盘输入的内容
        }else if (intype==1){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));//限定硬件键盘输入的内容
        }else if (intype == 2){
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {     //这个算是提交的按钮

            @Override
            public void onClick(View v) {
                String data = etName.getText().toString();
                if (data.length() > maxlenght) {
                    etPwd.setText("超出最大长度");
                }

                if (data.length() <= maxlenght) {
                    if (tvIndex == 0) {
                        dialog1.dismiss();

                    } else {

                        dialog1.dismiss();
                    }
                    int ii = array[3];
                }
            }

        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {             // 输入法上有个 ”完成“或 ”搜索“
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:  //0
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:  //1
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:  //2
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH: //3
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:  //4
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT: //5
                        dialog1.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:   //6

                        String data = etName.getText().toString();
                        if (data.length() > maxlenght) {
                            etPwd.setText("超出最大长度");
                        }
                        if (data.length() <= maxlenght) {
                            if (tvIndex == 0) {
                                dialog1.dismiss();

                            } else {
                                dialog1.dismiss();

                            }
                        }
                        break;

                }
                return true;
            }
        });

        return true;
    }

    /**
     * Focuses the field and asks for the soft keyboard from a global-layout callback, once the
     * view is attached. The listener is never removed, so the request repeats on every layout pass
     * of that view tree.
     */
    public void setFocusEditTextAndShowSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });

    }

    /**
     * Creates a TextView for global control i, records it in list_tv and marks the slot built. It
     * positions the view with the current scale, e.g. x = 50, w = 100 at Width 2.0 gives margin
     * 100 px and width 200 px. The current `bitmap` becomes its background.
     */
    private TextView Textview(int i, int size, String color) {
        tv_number = new TextView(GosDeviceNOControlActivity.this);
        tv_number.setId(i);
        list_tv.set(i, tv_number);
        list.set(i, "1");
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams((int) (Width * type_w[i]), (int) (Height * type_h[i]));
        LP.gravity = Gravity.LEFT | Gravity.TOP;
        LP.leftMargin = (int) (type_x[i] * Width);
        LP.topMargin = (int) (type_y[i] * Height);
        tv_number.setBackground(new BitmapDrawable(bitmap));
        // `color` must be six hex digits; Color.parseColor throws IllegalArgumentException for any
        // other form.
        tv_number.setTextColor(Color.parseColor("#"+color));
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        layout.addView(tv_number, LP);
        return tv_number;
    }

    /**
     * Creates an ImageView for control i at its scaled position and size, stores it in list_img
     * and adds it to the layout with the current `bitmap`.
     */
    private ImageView Imageview(int i) {
        img_btn = new ImageView(GosDeviceNOControlActivity.this);
        img_btn.setId(i);
        list_img.set(i, img_btn);
        list.set(i, "1");
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams((int) (Width * type_w[i]), (int) (Height * type_h[i]));
        LP.gravity = Gravity.LEFT | Gravity.TOP;
        LP.leftMargin = (int) (type_x[i] * Width);
        LP.topMargin = (int) (type_y[i] * Height);
        img_btn.setImageBitmap(bitmap);
        img_btn.setId(i);
        layout.addView(img_btn, LP);
        return img_btn;
    }

    /**
     * Full-screen variant for static pictures: fixed at the top-left and sized to the whole
     * screen, with FIT_XY stretching the image to fill it.
     */
    private ImageView Imageview(int i, int screenWidth, int screenHeight) {
        img_btn = new ImageView(GosDeviceNOControlActivity.this);
        img_btn.setId(i);
        list_img.set(i, img_btn);
        list.set(i, "1");
        Log.e("手机尺寸","高:"+screenHeight+"；宽:"+screenWidth);
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        LP.gravity = Gravity.LEFT | Gravity.TOP;
        LP.leftMargin = 0;
        LP.topMargin = 0;
        img_btn.setImageBitmap(bitmap);
        img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn.setId(i);
        layout.addView(img_btn, LP);
        return img_btn;
    }

    /**
     * Replaces `bitmap` with strip num out of `total` equal strips; the multi-state branches of
     * New call it with an already clamped index.
     */
    private void Poly(int num, int total) {
        bitmap = cropBitmap(bitmap, num, total);
    }

    /**
     * Returns frame i of a three-strip image without touching the `bitmap` field. Liu_start needs
     * this because it crops from each flow block's stored bitmap.
     */
    private Bitmap update(int i, Bitmap source) {
        return cropBitmap(source, i, 3);
    }

    /**
     * Crops the shared `bitmap` to strip `row` using the strip count for control i's type, e.g. 4
     * for types 1 and 4 and 2 for types 3 and 6. Types not listed leave `bitmap` unchanged.
     */
    private void update(int i, int row) {
        switch (type_type[i]) {
            case 1://多态图片
                bitmap = cropBitmap(bitmap, row, 4);
                break;
            case 3://动作按钮
                bitmap = cropBitmap(bitmap, row, 2);
                break;
            case 4://输入按钮
                bitmap = cropBitmap(bitmap, row, 4);
                break;
            case 6://运行按钮
                bitmap = cropBitmap(bitmap, row, 2);
                break;
            case 9:
                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 10://多态输入
                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 15://流动块
                bitmap = cropBitmap(bitmap, row, 3);
                break;
            case 16:
                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 17:
                bitmap = cropBitmap(bitmap, row, 7);
                break;
        }
    }


    /**
     * Cuts horizontal strip `index` out of `parts` equal strips. Integer division drops leftover
     * rows: height 403 with 4 parts gives 100-pixel strips, and index 2 starts at y = 200. An
     * index of `parts` or more makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap cropBitmap(Bitmap source, int index, int parts) {

        int retY = 0;
        int w = source.getWidth();
        int h = source.getHeight();
        h = h / parts;
        retY = index * h;
        return Bitmap.createBitmap(source, 0, retY, w, h,
                null, false);
    }

    /**
     * Allocates `da` bytes and copies `da - 8` of them from type_read starting at pian + 8, so the
     * last 8 bytes of _bitmap stay zero. Any copy failure shows a toast and finishes; Picture
     * checks isFinishing() right after.
     */
    public void jiequ(int pian, int da) {
        _bitmap = null;
        _bitmap = new byte[da];
        try {
            System.arraycopy(type_read, pian + 8, _bitmap, 0, da - 8);
        } catch (Exception e) {
            ZDYKExit("读取图片失败");
        }
    }

    /**
     * Reads bytes top..last-1 of type_control as one big-endian unsigned number. Each byte is
     * padded to two hex digits so 0x0A, 0x05 gives "0a05" = 2565 rather than "a5". An empty range
     * or four bytes with the top bit set make Integer.valueOf throw NumberFormatException.
     */
    private int initNumber(int top, int last) {
        String Str = "";
        int content = top;
        while (top < last) {
            if (Integer
                    .toHexString(type_control[content] & 0xff).length() < 2) {
                Str = Str
                        + "0"
                        + Integer.toHexString(type_control[content] & 0xff);
            } else {
                Str = Str
                        + Integer.toHexString(type_control[content] & 0xff);
            }
            top++;
            content++;
        }
        return Integer.valueOf(Str, 16);
    }
    /**
     * Same big-endian decoding as above but over a caller-supplied byte array instead of
     * type_control.
     */
    private int initNumber(int top, int last,byte[] bytes) {
        String Str = "";
        int content = top;
        while (top < last) {
            if (Integer
                    .toHexString(bytes[content] & 0xff).length() < 2) {
                Str = Str
                        + "0"
                        + Integer.toHexString(bytes[content] & 0xff);
            } else {
                Str = Str
                        + Integer.toHexString(bytes[content] & 0xff);
            }
            top++;
            content++;
        }
        return Integer.valueOf(Str, 16);
    }
    private String initNumber1(byte[] bytes,int top, int last) {
        String Str = "";
        int content = top;
        while (top < last) {
            if (Integer
                    .toHexString(bytes[content] & 0xff).length() < 2) {
                Str = Str
                        + "0"
                        + Integer.toHexString(bytes[content] & 0xff);
            } else {
                Str = Str
                        + Integer.toHexString(bytes[content] & 0xff);
            }
            top++;
            content++;
        }
        return Str;
    }

    /**
     * Loads /AAA/<_MAC>/Compile/<name> whole into type_control when content is 1, otherwise into
     * type_read. A missing file shows a toast and finishes the activity. When external storage
     * isn't mounted neither array is assigned, so callers see whatever value was there before.
     */
    private void doRead(String name, int content) throws IOException {
        FileInputStream fin;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String location = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/AAA/"
                        + _MAC + "/Compile/" + name;
                if (isFile(location)){
                    try {
                        fin = new FileInputStream(location);
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(fin));
                        // 读
                        if (content == 1) {
                            // available() gives the remaining length of a local file, and the
                            // buffer is sized from it before a single read call.
                            type_control = new byte[fin.available()];
                            fin.read(type_control);
                        } else {
                            type_read = null;
                            type_read = new byte[fin.available()];
                            fin.read(type_read);
                        }
                        fin.close();
                    } catch (Exception e) {
                        // A read failure both posts the error message and calls finish() at once,
                        // so the activity closes even before the toast is handled.
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                        finish();
                    }
                }else {
                    toastExit();

                }

            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole file /AAA/<_MAC>/Compile/<name> as a new array, or null when storage isn't
     * mounted, the file is missing (after a toast and finish) or the read fails.
     */
    private byte[] doRead( String name) throws IOException {

        FileInputStream fin;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String location = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/AAA/"
                        + _MAC + "/Compile/" + name;
                if (isFile(location)){
                    Log.i("Apptest3", _MAC);
                    try {
                        fin = new FileInputStream(location);
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(fin));
                        // 读
                        int length;
                        byte[] content = null;
                        length = fin.available();
                        content = new byte[length];
                        fin.read(content);

                        fin.close();
                        return content;

                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                    }
                }else {
                    toastExit();

                }

            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Shows a toast saying the device project was not found and finishes. Callers learn of this
     * only through isFinishing().
     */
    private void toastExit() {
        Toast.makeText(GosDeviceNOControlActivity.this,
                "检查到用户尚无该设备工程！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean send(int i) {
        switch (i) {
            default:
                return false;
        }
    }

    private void showSignal(int number) {
        Log.e("showSignal: ","::"+number);
        switch (number) {
            case 0:
                btn.setBackgroundResource(R.drawable.p01);
                break;
            case 1:
                btn.setBackgroundResource(R.drawable.p02);
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.p03);
                break;
            case 3:
                btn.setBackgroundResource(R.drawable.p03);
                break;
            case 4:
                btn.setBackgroundResource(R.drawable.p04);
                break;
            case 5:
                btn.setBackgroundResource(R.drawable.p04);
                break;
            case 6:
                btn.setBackgroundResource(R.drawable.p05);
                break;
            case 7:
                btn.setBackgroundResource(R.drawable.p05);
                break;

        }
    }

    /**
     * requestWindowFeature must run before setContentView, so the no-title and fullscreen setup
     * comes first. The activity then registers itself in the application's list and builds the
     * page synchronously through initDevice before showing the preview notice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((GosApplication) getApplicationContext()).activities.add(this);
        setContentView(R.layout.activity_gos_device_control);
        initDevice();

        Drawable drawable = getResources().getDrawable(R.drawable.common_setting_more);
        drawable.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        dialog();
    }


    /**
     * Reads the control table and page 0 and builds the page boundaries, then renders page
     * thisContent. Byte 0 of ControlParam.xdat is the page count, and byte 1 of each 25600-byte
     * page record is the page's control count minus one. For counts 4 and 2 the loop gives
     * mContent = {5, 8}.
     */
    private void initView() throws IOException {
        isFileOK = true;
        layout = (FrameLayout) findViewById(R.id.layout);
        int i = 0;
        type_read = null;
        _bitmap = null;
        type_control = null;
        type_da = new int[1024];
        type_pian = new int[1024];
        type_x = new int[1024];
        type_y = new int[1024];
        type_w = new int[1024];
        type_h = new int[1024];
        type_type = new int[1024];
        mContent = new int[100];
        activity_type = new int[100];
        activity_number = new int[100];
        ye_start = new int[100];
        // 页面
        doRead("ControlParam.xdat", 1);
        doRead("0000_page.xdat",0);
        // doRead may have called finish() on a missing file; stopping here avoids decoding arrays
        // that were never filled.
        if (isFinishing()) return;
        maxContent = initNumber(0, 1);
        int number = 0;
        for (i = 0; i < maxContent; i++) {
            int lenght = i * 25600;
            if(i == 0){
                mContent[i] = initNumber(lenght+1, lenght+2)+1;
            }else {
               mContent[i]= mContent[i-1]+ initNumber(lenght+1, lenght+2)+1;
            }
            // Sums the cumulative ends (5 + 8 = 13 in the example), so the placeholder lists
            // always hold at least as many slots as there are global control indexes.
            number = number + mContent[i];

        }
        for (i = 0; i < number; i++) {
            list.add("0");
            list_img.add(null);
            list_tv.add(null);
        }
        Log.e("总页面数","是："+maxContent);
        parsing();

        // The page-0 file is always what was loaded, so rendering any other thisContent here would
        // pair that page's records with page 0's images.
        if (thisContent == 0) {
            Picture(0, mContent[thisContent]);
        } else {
            Picture(mContent[thisContent - 1], mContent[thisContent]);
        }


    }

    /**
     * Requires the "GizWifiDevice" extra. _MAC is the 22 characters from index 44 up to 66 of the
     * device's toString(), which must be at least 66 characters long or substring throws. That
     * value names the per-device folder every file path uses.
     */
    private void initDevice() {
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        _MAC = mDevice.toString().substring(44, 66);
        Log.i("Apptest1", _MAC);
        try {
            initView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Log.e("返回键调用顺序","onPause");
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initEvent() {
    }
    /**
     * Removes both self-reposting runnables so they stop updating views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mmRunnable);
        mHandler.removeCallbacks(Liu_start);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {

        }
        return false;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {

            default:
                break;
        }
    }

    /**
     * Writes the current time as "hh:mm:ss" into tv_time and reposts itself every second. "hh" in
     * Android's DateFormat is the 12-hour field.
     */
    private Runnable mmRunnable = new Runnable() {

        @Override
        public void run() {
            CharSequence change_time = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(change_time);

            mHandler.postDelayed(mmRunnable, 1000);
        }

    };
    private Runnable xingtiao = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(xingtiao, 15000);
        }

    };
    /**
     * Frame counter per flow-block key. Keys run from 1, so at most 19 flow blocks fit before the
     * index goes out of range.
     */
    private int[]  Liu_int = new int[20];
    /**
     * Every 800 ms, each flow block whose content is exactly "1" advances its frame 0 → 1 → 2 → 0
     * and shows that strip from its stored three-strip bitmap in list_img at its global index.
     * Other blocks stay on their current image.
     */
    private Runnable Liu_start = new Runnable() {

        @Override
        public void run() {
            int liu;
            String name;
            int From;
            Bitmap Bitmap;
            for (liu =1;liu<=liu_number;liu++) {
                name = Liu.get(liu).getNeirong();
                From = Liu.get(liu).getI();
                Bitmap = Liu.get(liu).getBitmap();
                if ( name.equals("1")) {
                    if (Liu_int[liu]>= 2){
                        Liu_int[liu] = 0;
                    }else {
                        Liu_int[liu]++;
                    }
                    list_img.get(From).setImageBitmap(update(Liu_int[liu],Bitmap));
                    list_img.get(From).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            mHandler.postDelayed(Liu_start, 800);
        }

    };

    private void toastDeviceNoReadyAndExit() {
        String tips = "设备无响应，请检查设备是否正常工作";
        Toast.makeText(this, tips,
                Toast.LENGTH_SHORT).show();
        this.finish();
    }
    /**
     * Shown when the project was not downloaded or could not be unpacked; it shows a toast and
     * finishes the activity.
     */
    private void NOAndExit(){
        String tips = "未下载或解压配置文件失败，连接断开！";
        Toast.makeText(this, tips,
                Toast.LENGTH_SHORT).show();
        this.finish();
    }
    private void YONGHUExit() {
        String tips = "连接人数超出范围，强制退出！";
        Toast.makeText(this, tips,
                Toast.LENGTH_SHORT).show();
        this.finish();
    }
    /**
     * Target of the DISCONNECT, showErrorr and zipErrorr handler messages; it shows a toast and
     * finishes.
     */
    private void toastDeviceDisconnectAndExit() {
        String tips = "连接已断开";
        Toast.makeText(this, tips,
                Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Shows the caller's message as a toast and finishes; jiequ uses it when it cannot copy an
     * image.
     */
    private void ZDYKExit(String tips) {
        Toast.makeText(this, tips,
                Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Turns a decoded byte value into its character; Address() uses it for the one-byte name
     * field, so 68 becomes 'D'.
     */
    public static char backchar(int i) {
        return (char) i;
    }

    private byte[] choose(int number) {
        byte[] shuchu = null;
        switch (number) {
            case 0:
                break;
            case 1:
                break;
            case 2:

                break;
        }

        return shuchu;
    }
    /**
     * Maps size codes 0 to 5 onto 36 to 86 sp in steps of 10, so code 3 gives 66. Any other value
     * passes through unchanged and is used directly as an sp size.
     */
    private int getSize(int size){
        if (size == 0) {
            size = 36;
        } else if (size == 1) {
            size = 46;
        } else if (size == 2) {
            size = 56;
        } else if (size == 3) {
            size = 66;
        } else if (size == 4) {
            size = 76;
        } else if (size == 5) {
            size = 86;
        }
        return size;
    }





}
