package com.gizwits.opensource.appkit.ControlModule;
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
import com.gizwits.opensource.appkit.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener,
        SeekBar.OnSeekBarChangeListener {


    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();// 用户键
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();// 显示控
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();// 曲线控
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();// 参数框
    public SparseArray<ZDYK> SA_js = new SparseArray<>();// 计算控件


    private boolean iscontent = false;
    private int thisContent = 0;
    private int sendContent = thisContent + 1;

    private List<Integer> list_number = new ArrayList<>();// 计算
    private List<Integer> list_zdyk = new ArrayList<>();
    private List<Integer> list_xk = new ArrayList<>();
    private List<Integer> list_ck = new ArrayList<>();

    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<>();
    public int[] wei = new int[102]; // 高低字用
    public int[] zi16 = new int[102]; // 高低字用
    public int[] zi32 = new int[102]; // 高低字用

    private boolean isqiehuan = true;


    /**
     * Type 1 reads 2 bytes per value, any other type reads 4, and the results go into consecutive
     * Wei slots starting at i_zi.
     */
    public String[] getZI(String[] Wei, int i_zi, int i_size, int type, byte[] zi) {
        if (type == 1) {
            try {
                for (int i = 0; i < i_size; i++) {
                    int s = initNumber(i * 2, i * 2 + 2, zi);
                    Wei[i_zi] = s + "";
                    i_zi++;
                }
            } catch (Exception e) {
                // On failure the partly filled array is still returned after ZDYKExit.
                ZDYKExit("错误103");
            }
        } else {
            try {
                for (int i = 0; i < i_size; i++) {
                    int s = initNumber(i * 4, i * 4 + 4, zi);
                    Wei[i_zi] = s + "";
                    i_zi++;
                }
            } catch (Exception e) {
                ZDYKExit("错误103");
            }
        }
        return Wei;
    }

    private void UP_return(int k, int size, byte[] bs) {
        String[] name = new String[50];
        int[] number = new int[50];
        int[] list = new int[50];
        int[] com = new int[50];
        int[] plc = new int[50];
        int[] type = new int[50];
        String[] st = getWei(bs);
        int i_sum = 0;
        try {
            // Bit values take ceil(wei/8) bytes at the front of bs; for example, 10 bits take 2
            // bytes and 16 bits take exactly 2.
            if (wei[thisContent] % 8 == 0) {
                i_sum = wei[thisContent] / 8;
            } else {
                i_sum = wei[thisContent] / 8 + 1;
            }
        } catch (Exception e) {
            ZDYKExit("错误100");
        }
        // 16-bit words start right after the bit bytes and fill st from index wei onward, so they
        // sit after the bit entries.
        st = getZI(st, wei[thisContent], zi16[thisContent], 1, Arrays.copyOfRange(bs, i_sum, bs.length));
        // 32-bit words follow the 16-bit block, offset by zi16*2 bytes, and fill st from index
        // wei+zi16 onward.
        st = getZI(st, wei[thisContent] + zi16[thisContent], zi32[thisContent], 2, Arrays.copyOfRange(bs, (i_sum + zi16[thisContent] * 2), bs.length));
        int num = 0;
        // Every key from k to k+size-1 must exist in zdyk_dizi, or get() returns null and this
        // throws; size above 50 overflows the arrays.
        for (int i = k; i < k + size; i++) {
            name[num] = zdyk_dizi.get(i).getName();
            number[num] = zdyk_dizi.get(i).getNumber();
            list[num] = zdyk_dizi.get(i).getList_number();
            com[num] = zdyk_dizi.get(i).getCOM();
            plc[num] = zdyk_dizi.get(i).getPLC();
            type[num] = zdyk_dizi.get(i).getType();
            num++;
        }
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < list_number.size(); i++) {
                if (SA_js.get(list_number.get(i)).getNumber() == number[j] && SA_js.get(list_number.get(i)).getName().equals(name[j])) {
                    // st is read by j from 0, not from k, so st must line up with the k..k+size-1
                    // range.
                    zdyk(SA_js, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_number.get(i), list[j]);
                }
                if (SA_xr.get(list_number.get(i)).getNumber() == number[j] && SA_xr.get(list_number.get(i)).getName().equals(name[j])) {
                    zdyk(SA_xr, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_number.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_zdyk.size(); i++) {// 用户控件
                if (SA_zdyk.get(list_zdyk.get(i)).getNumber() == number[j] && SA_zdyk.get(list_zdyk.get(i)).getName().equals(name[j])) {
                    zdyk(SA_zdyk, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_zdyk.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_ck.size(); i++) {
                if (SA_ck.get(list_ck.get(i)).getNumber() == number[j] && SA_ck.get(list_ck.get(i)).getName().equals(name[j])) {
                    zdyk(SA_ck, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_ck.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_xk.size(); i++) {
                if (SA_xk.get(list_xk.get(i)).getNumber() == number[j] && SA_xk.get(list_xk.get(i)).getName().equals(name[j])) {
                    zdyk(SA_xk, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_xk.get(i), list[j]);
                }
            }
        }
    }

    /**
     * 发送数据格式
     */

    private String Write_zi(int i, int value) {
        String i16;
        String value16;
        // The address is sent as i-1, padded to 4 hex digits; values above 0xFFFF are not cut, so
        // the frame gets longer.
        i16 = Integer.toHexString(i - 1);
        while (i16.length() < 4) {
            i16 = "0" + i16;
        }
        value16 = Integer.toHexString(value);
        while (value16.length() < 8) {
            value16 = "0" + value16;
        }

        // sendContent is fixed at 1 when the field is set and does not follow later changes to
        // thisContent. For example, i=1 and value=255 give 023201000000000ff03.
        String value_send = "02320" + Integer.toHexString(sendContent) + i16 + value16 + "03";
        Log.e("下发内容", "::" + value_send);
        return value_send;
    }

    private String sumCheck(int zx) {
        // Pads to 4 hex digits; for example, 300 gives 012c.
        String check_String = Integer.toHexString(zx % 65535);
        for (int i = 0; i < 4; i++) {
            if (check_String.length() < 4) {
                check_String = "0" + check_String;
            }
        }
        Log.e("TAG校验", check_String);
        return check_String;
    }

    private String Address(int k, int type, SparseArray<ZDYK> dizi) {
        // Record layout at k: number, com, name char, then 4 bytes of plc.
        int number = initNumber(k, k + 1);
        int com = initNumber(k + 1, k + 2);
        char name = backchar(initNumber(k + 2, k + 3));
        int plc = initNumber(k + 3, k + 7);
        Log.e("Address: NAME", name + "::::" + number + ":::" + com + ":::" + plc);
        zdyk(dizi, name + "", plc, 0, "0", type);
        return number + "" + com + name + plc;
    }


    public Calendar cal;
    private Bitmap bitmap;
    public byte[] _bitmap;
    public int[] type_pian;
    public int[] type_da;


    public int number = 0;
    public int liu_this = 0;
    public boolean up_level = false;
    /**
     * 图片
     */
    private void Picture(int k, int size) {
        number = 0;
        liu_this = 0;
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // size is the end index, not a count; number counts the pictures built in this call from
        // 0.
        for (int i = k; i < size; i++) {
            jiequ(type_pian[i], type_da[i]);
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            iscontent = false;
            // isqiehuan is true only until the first call finishes, so only that first pass builds
            // with iscontent true.
            if (isqiehuan) {
                iscontent = true;
            }
            try {
                New(i, number);
            } catch (Exception e) {
                Log.e("BUGPicture: ", e.toString());
                ZDYKExit("解析出现错误，请联系开发人员！");// 解析错误
            }
            number++;
        }
        isqiehuan = false;
        if (up_level) {
            // Cleared before showing, so the prompt appears once for each time up_level is set.
            up_level = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setIcon(R.drawable.icon)
                    .setMessage("检测到当前管理员密码为初始密码，建议修改！")
                    // -----------------确定按钮----------------------
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Duodialog();
                        }
                    })
                    // -----------------取消按钮----------------------
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);// 设置弹出框失去焦点是否关闭;true:关闭,false:不关闭
            if (!alert.isShowing()) {
                alert.show();
            }

        }

    }


    /**
     * 判断是否存在标记为1000的子控件
     */
    private Boolean getChildA(View view) {
        Boolean b = false;
        if (view instanceof ViewGroup) {    // 获取childView是否为ViewGroup(代表控件可有多个子控件)
            ViewGroup viewGroup = (ViewGroup) view;    // 是，循环获取子对象
            for (int i = 0; i < viewGroup.getChildCount(); i++) {    // 对子对象做判断
                View temp = viewGroup.getChildAt(i);
                if (temp.getTag() != null) {
                    if (String.valueOf(temp.getTag()).equals("1000")) {
                        Log.i("已存在", String.valueOf(temp.getTag()));
                        b = true;
                    }
                }

                // Once a match is found, later children are skipped, so b stays true.
                if (!b) {
                    if (getChildA(temp)) {
                        b = true;
                    } else {
                        b = false;
                    }
                }
            }
        }
        return b;
    }


}
