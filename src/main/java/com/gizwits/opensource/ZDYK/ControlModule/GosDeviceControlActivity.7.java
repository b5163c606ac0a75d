package com.gizwits.opensource.ZDYK.ControlModule;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gizwits.opensource.ZDYK.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 设备控制页
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();            //定义控件-模式选择
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();            //定义控件-文本显示
    public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();            //定义控件-按钮控制
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();            //定义控件-输入输出框
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();            //定义控件-参数显示
    private boolean iscontent = false;
    private int thisContent = 0;
    /**
     * Set once when the object is built. A later change to thisContent does not update it.
     */
    private int sendContent = thisContent + 1;
    private Bitmap bitmap;
    private List<Integer> list_number = new ArrayList<>();    //存放需要自定义控件数组的数值
    private List<Integer> list_zdyk = new ArrayList<>();    //存放自定义控件-模式选择 数组的数值
    private List<Integer> list_xk = new ArrayList<>();        //存放自定义控件-文本显示 数组的数值
    private List<Integer> list_ck = new ArrayList<>();        //存放自定义控件-按钮控制 数组的数值
    public int number = 0;            //循环辅助变量
    public int liu_this = 0;        //接收字节找寻辅助变量
    public boolean up_level = false;
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
    public int[] wei = new int[102];
    public int[] zi16 = new int[102];
    public int[] zi32 = new int[102];
    public Calendar cal;            //时间处理

    public byte[] _bitmap;        //接收的图片缓存
    public int[] type_pian;        //所有图片的分段数据
    public int[] type_da;        //所有图片的图片大小

    /**
     * With va_db 1 each item is 2 bytes; any other value means 4 bytes. Reads vb items from offset
     * 0 of _byte, so the caller must pass a slice. Writes into da from index va onward.
     */
    public String[] getZI(String[] da, int va, int vb, int va_db, byte[] _byte) {
        try {
            if (va_db == 1) {//每项占2个字节
                for (int i = 0; i < vb; i++) {
                    da[va] = "" + initNumber(i * 2, i * 2 + 2, _byte);
                    va = va + 1;
                }
            } else {//每项占4个字节
                for (int i = 0; i < vb; i++) {
                    da[va] = "" + initNumber(i * 4, i * 4 + 4, _byte);
                    va = va + 1;
                }
            }
        } catch (Exception e) {
            ZDYKExit("\u9519\u8bef103");
        }
        return da;
    }

    private boolean isqiehuan = true;//判断是否为切换了设备

    /**
     * 显示返回内容
     *
     * @param start 内容显示起始位置
     * @param end   内容显示数量
     * @param data  待显示内容
     */
    private void UP_return(int start, int end, byte[] data) {

        String[] zdyk_zi = new String[50];
        int[] zdyk_number = new int[50];
        int[] zdyk_list = new int[50];
        int[] zdyk_com = new int[50];
        int[] zdyk_plc = new int[50];
        int[] zdyk_type = new int[50];

        int j = 0;
        String[] da = getWei(data);
        int va = 0;
        try {
            // Bit fields are packed 8 per byte, so the byte count rounds up: 10 bits take 2 bytes
            // and 16 bits also take 2 bytes.
            va = wei[thisContent] % 8 == 0 ? wei[thisContent] / 8 : wei[thisContent] / 8 + 1; //按位数计算所占字节数（向上取整）
        } catch (Exception e) {
            ZDYKExit("\u9519\u8bef100");
        }

        // The 16-bit values follow the bit bytes. Their strings go into da right after the wei bit
        // entries.
        da = getZI(da, wei[thisContent], zi16[thisContent], 1, Arrays.copyOfRange(data, va, data.length));
        // The 32-bit block starts after the bit bytes and the 16-bit block. For example, with
        // wei=10 and zi16=3, it starts at byte 2+6=8 and fills da from index 13.
        da = getZI(da, wei[thisContent] + zi16[thisContent], zi32[thisContent], 2, Arrays.copyOfRange(data, va + 2 * zi16[thisContent], data.length));

        // end is a count, not an end index. The copy arrays hold 50 items, so end must not exceed
        // 50.
        for (int i = start; i < start + end; i++) {  //将页面需要显示的控件字符串拷贝到指定对象中
            zdyk_zi[j] = zdyk_dizi.get(i).getName();
            zdyk_number[j] = zdyk_dizi.get(i).getNumber();
            zdyk_list[j] = zdyk_dizi.get(i).getList_number();
            zdyk_com[j] = zdyk_dizi.get(i).getCOM();
            zdyk_plc[j] = zdyk_dizi.get(i).getPLC();
            zdyk_type[j] = zdyk_dizi.get(i).getType();
            j++;
        }

        //根据number到各个自定义控件集合中找到需要显示的数据，执行相应操作
        for (int j1 = 0; j1 < end; j1++) {
            for (int i = 0; i < list_number.size(); i++) {
                // Every key in list_number is looked up in both SA_js and SA_xr, so it must exist
                // in both. A control matches only when both its number and its name match.
                int la = list_number.get(i);
                //计数
                if (SA_js.get(la).getNumber() == zdyk_number[j1] && SA_js.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_js, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
                //状态输入框
                if (SA_xr.get(la).getNumber() == zdyk_number[j1] && SA_xr.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_xr, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }

            //模式选择
            for (int i = 0; i < list_zdyk.size(); i++) {
                int la = list_zdyk.get(i);
                if (SA_zdyk.get(la).getNumber() == zdyk_number[j1] && SA_zdyk.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_zdyk, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }
            //按钮控制
            for (int i = 0; i < list_ck.size(); i++) {
                int la = list_ck.get(i);
                if (SA_ck.get(la).getNumber() == zdyk_number[j1] && SA_ck.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_ck, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }

            //文本显示
            for (int i = 0; i < list_xk.size(); i++) {
                int la = list_xk.get(i);
                if (SA_xk.get(la).getNumber() == zdyk_number[j1] && SA_xk.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_xk, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }
        }
    }

    // 将长度和写入值拼接成一帧写指令数据
    private String Write_zi(int va_length, int va_zi) {

        // The length field carries va_length-1, padded to 4 hex digits.
        String da1 = Integer.toHexString(va_length - 1);
        while (da1.length() < 4) da1 = "0" + da1;

        String da2 = Integer.toHexString(va_zi);
        while (da2.length() < 8) da2 = "0" + da2;

        // sendContent is written after a fixed "0" as one hex digit; a value above 15 would make
        // the frame one character longer. For example, with sendContent 1, length 3 and value 255
        // the frame is 0232010002000000ff03.
        String zi = "02" + "32" + "0" + Integer.toHexString(sendContent) + da1 + da2 + "03";
        Log.e("\u4e0b\u53d1\u5185\u5bb9", "::" + zi);
        return zi;
    }

    // 将校验和对65535取模后转为4位十六进制字符串
    private String sumCheck(int value) {
        // Uses modulo 65535, not 65536: 70000 gives 4465, written as "1171". A negative value
        // would not fit in 4 digits.
        String chesum = Integer.toHexString(value % 65535);
        while (chesum.length() < 4) chesum = "0" + chesum;
        Log.e("TAG\u6821\u9a8c", chesum);
        return chesum;
    }

    /**
     * Reads a 7-byte record at start: one byte, another byte, a type character, then a 4-byte
     * address. Returns the fields joined as decimal text with no separator.
     */
    private String Address(int start, int sum, SparseArray<ZDYK> a) {
        int Control = initNumber(start, start + 1);//控制或长度
        int length = initNumber(start + 1, start + 2);//功能码
        char name = backchar(initNumber(start + 2, start + 3)); //控件类型
        int Address = initNumber(start + 3, start + 7); //控件地址
        Log.e("Address: NAME", name + "::::" + Control + ":::" + length + ":::" + Address);
        zdyk(a, name + "", Address, 0, "0", sum);
        return "" + Control + length + name + Address;
    }

    private void Picture(int start, int pic_size) {

        number = 0;
        liu_this = 0;
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // pic_size is an end index. number restarts at 0, so New gets the position counted from
        // start.
        for (int i = start; i < pic_size; i++) {
            jiequ(type_pian[i], type_da[i]);
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            iscontent = false;
            // iscontent is true only until the first full pass ends, because isqiehuan is cleared
            // after the loop.
            if (isqiehuan) {
                iscontent = true;
            }
            try {
                // A failure in New is reported, but the loop still goes on to the next picture.
                New(i, number);
            } catch (Exception e) {
                Log.e("BUGPicture: ", e.toString());
                ZDYKExit("\u89e3\u6790\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\uff01");
            }
            number++;
        }
        isqiehuan = false;
        if (up_level) {//表示用户为管理员，且检测到了初始密码
            up_level = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u63d0\u793a").setIcon(R.drawable.icon).setMessage("\u68c0\u6d4b\u5230\u5f53\u524d\u7ba1\u7406\u5458\u5bc6\u7801\u4e3a\u521d\u59cb\u5bc6\u7801\uff0c\u5efa\u8bae\u4fee\u6539\uff01").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Duodialog();
                }
            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            // The dialog cannot be dismissed with the back key, so the user must press one of the
            // two buttons.
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Searches all nested children for a tag that reads "1000". Stops going deeper once one is
     * found. A plain View returns false.
     */
    private Boolean getChildA(View v) {
        Boolean isa = false;
        if (v instanceof ViewGroup) {                // 递归遍历控件中所有View实例对象
            ViewGroup view = (ViewGroup) v;
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                if (child.getTag() != null && String.valueOf(child.getTag()).equals("1000")) {
                    Log.i("\u5df2\u5b58\u5728", String.valueOf(child.getTag()));
                    isa = true;
                }

                if (!isa) {
                    isa = getChildA(child);
                }
            }
        }
        return isa;
    }

}
