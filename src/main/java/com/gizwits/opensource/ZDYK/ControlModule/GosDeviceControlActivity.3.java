package com.gizwits.opensource.ZDYK.ControlModule;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the decoded components of a control page. Two index spaces are in use: type_x and the rest
 * of the type_ arrays, plus the xiankong, chukong and tongzhi arrays, take the global component
 * number across all pages. The typeN_ arrays, type_address and the list_ entries take number,
 * which restarts at 0 on every page.
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener
        , TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Cumulative end numbers per page: entry k is one past the last component of page k. Page k
     * therefore covers mContent[k-1] up to mContent[k], and page 0 starts at 0.
     */
    public int[] mContent;
    public int[] type_type;
    public int[] type_x;
    public int[] type_y;
    public int[] type_w;
    public int[] type_h;
    public int[] type_pian;
    public int[] type_da;
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();
    public SparseArray<ZDYK> SA_js = new SparseArray<>();
    private int thisContent = 0;
    private List<Integer> list_number = new ArrayList<>();
    private List<Integer> list_zdyk = new ArrayList<>();
    private List<Integer> list_xk = new ArrayList<>();
    private List<Integer> list_ck = new ArrayList<>();
    /**
     * These arrays are indexed by the global component number, so all pages together can hold at
     * most 1024 components.
     */
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] xiankong_level = new int[1024];
    public int[] xiankong_need = new int[1024];
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];
    public int[] chukong_level = new int[1024];
    public int[] chukong_need = new int[1024];
    public int[] tongzhi = new int[1024];
    public int[] tongzhi_type = new int[1024];
    public int[] activity_number;
    public int[] activaty_type;
    public String[] xiankong_address = new String[1024];
    public String[] chukong_address = new String[1024];
    public String[] tongzhi_address = new String[1024];
    public String[] type_address = new String[1024];
    /**
     * These arrays are indexed by the page-local number. Their 100 slots match the 100 records of
     * 0x100 bytes that one 0x6400-byte page holds.
     */
    public int[] type1_type = new int[100];
    public int[] type1_number = new int[100];
    public int[] type2_type = new int[100];
    public int[] type2_number = new int[100];
    public int[] type2_size = new int[100];
    public int[] type2_lenght = new int[100];
    public int[] type2_xiaoshu = new int[100];
    public int[] type2_pai = new int[100];
    public int[] type2_tiao = new int[100];
    public int[] type2_color = new int[100];
    public int[] type4_type = new int[100];
    public int[] type4_monitoring = new int[100];
    public int[] type4_is = new int[100];
    public String[] type4_xieru = new String[100];
    public String[] type4_jianshi = new String[100];
    public String[] type12_xueru = new String[100];
    public String[] type12_jianshi = new String[100];
    public String[] type13_xueru = new String[100];
    public String[] type13_jianshi = new String[100];
    public String[] type5_xieru = new String[100];
    public String[] type6_xieru = new String[100];
    public String[] type5_jianshi = new String[100];
    public int[] type5_jinzhi = new int[100];
    public int[] type5_type = new int[100];
    public int[] type5_is = new int[100];
    public int[] type5_size = new int[100];
    public int[] type5_lenght = new int[100];
    public int[] type5_xiaoshu = new int[100];
    public int[] type5_pai = new int[100];
    public int[] type5_tiao = new int[100];
    public int[] type5_color = new int[100];
    public int[] type5_check = new int[100];
    public int[] type5_min = new int[100];
    public int[] type5_max = new int[100];
    public int[] type6_type = new int[100];
    public int[] type6_lenght = new int[100];
    public int[] type6_xiaoshu = new int[100];
    public int[] type6_gongneng = new int[100];
    public int[] type6_int = new int[100];
    public int[] type6_min = new int[100];
    public int[] type6_max = new int[100];
    public int[] type7_type = new int[100];
    public int[] type7_size = new int[100];
    public int[] type7_testcolor = new int[100];
    public int[] type7_ziti = new int[100];
    public int[] type7_color = new int[100];
    public int[] type8_type = new int[100];
    public int[] type8_size = new int[100];
    public int[] type8_testcolor = new int[100];
    public int[] type8_ziti = new int[100];
    public int[] type8_color = new int[100];
    public int[] type10_type = new int[100];
    public int[] type10_number = new int[100];
    public int[] type11_size = new int[100];
    public int[] type11_lenght = new int[100];
    public int[] type11_pai = new int[100];
    public int[] type11_tiao = new int[100];
    public int[] type11_color = new int[100];
    public int[] type12_size = new int[100];
    public int[] type12_lenght = new int[100];
    public int[] type12_pai = new int[100];
    public int[] type12_tiao = new int[100];
    public int[] type12_color = new int[100];
    public int[] type13_type = new int[100];
    public int[] type13_number = new int[100];
    public int[] type15_size = new int[100];
    public int[] type15_qian = new int[100];
    public int[] type15_bei = new int[100];
    public int[] type15_xian = new int[100];
    public int[] type15_sudu = new int[100];
    public int[] type16_size = new int[100];
    public int[] type16_fangxiang = new int[100];
    public int[] type16_liangji = new int[100];
    public int[] type16_max = new int[100];
    public int[] type16_min = new int[100];
    /**
     * Page-local index. parsing() resets it to 0 and advances it once per record, including
     * records whose type reads no extra fields.
     */
    public int number = 0;//组件编号
    public int liu_number = 0;
    public int bao_this = 0;
    public int bao_zong = 0;

    //取一个页面的数据
    private void parsing() throws IOException {
        // Decodes page thisContent. The counters are reset first because number is the index into
        // the per-type arrays, and a leftover value would place this page's fields after the
        // previous page's. The four lists are not cleared here, so every call appends to them.
        bao_this = 0;
        bao_zong = 0;
        liudongkuai = false;
        liu_number = 0;
        number = 0;
        int number_address = mContent[thisContent];//取这个包最后的编号
        // 0x6400 is 25600 bytes, or 100 records of 0x100. For example, page 2 starts at byte
        // 51200.
        int Content_address = thisContent * 0x6400;//取这一包的起始位置
        int num_address;
        // For example, with mContent = {3, 7, 10} and thisContent = 2, components 7 to 9 are read
        // from bytes 51200, 51456 and 51712 into number 0 to 2. If the end is not above the start,
        // the loop runs zero times.
        if (thisContent == 0)
            num_address = 0;
        else
            num_address = mContent[thisContent - 1];//取上个包最后的编号就是这个包开始编号
        Log.e("页面结束位置", "--" + number_address);
        Log.e("页面开始位置", "--" + num_address);
        // 每个组件占 256 字节
        for (int address = num_address; address < number_address; address++) {
            // Common header. Each call gives a start and an end offset, and neighbouring fields
            // share a boundary: x ends at 5, where y begins. Type, geometry and the three control
            // blocks fill offsets 2 to 59. Offsets 0 and 1 are never read, and type-specific
            // fields begin at 60.
            type_type[address] = initNumber(Content_address + 2, Content_address + 3);
            type_x[address] = initNumber(Content_address + 3, Content_address + 5);
            type_y[address] = initNumber(Content_address + 5, Content_address + 7);
            type_w[address] = initNumber(Content_address + 7, Content_address + 9);
            type_h[address] = initNumber(Content_address + 9, Content_address + 11);
            type_pian[address] = initNumber(Content_address + 11, Content_address + 15);
            type_da[address] = initNumber(Content_address + 15, Content_address + 19);
            xiankong[address] = initNumber(Content_address + 19, Content_address + 20);
            xiankong_type[address] = initNumber(Content_address + 20, Content_address + 21);
            xiankong_address[address] = Address(Content_address + 21, number, SA_xk);//找了个地址
            xiankong_level[address] = initNumber(Content_address + 29, Content_address + 30);
            xiankong_need[address] = initNumber(Content_address + 30, Content_address + 31);
            // Only the exact value 1 adds this component's page-local number. Any other flag value
            // leaves list_xk unchanged. chukong below follows the same rule for list_ck.
            if (xiankong[address] == 1)
                list_xk.add(number);
            chukong[address] = initNumber(Content_address + 31, Content_address + 32);
            chukong_type[address] = initNumber(Content_address + 32, Content_address + 33);
            chukong_address[address] = Address(Content_address + 33, number, SA_ck);//找了个地址
            chukong_level[address] = initNumber(Content_address + 40, Content_address + 41);
            chukong_need[address] = initNumber(Content_address + 41, Content_address + 42);
            if (chukong[address] == 1)
                list_ck.add(number);
            tongzhi[address] = initNumber(Content_address + 42, Content_address + 43);
            tongzhi_type[address] = initNumber(Content_address + 43, Content_address + 44);
            tongzhi_address[address] = Address(Content_address + 44, number, SA_tz);//找了个地址

            // Types 0x00, 0x09 and 0x0e, and any unknown value, read nothing past the header. They
            // still use up one record and one number.
            switch (type_type[address]) {
                case 0x00:
                    break;
                case 0x01:
                    type1_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type1_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type_address[number] = Address(Content_address + 62, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x02:
                    type2_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type2_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type2_size[number] = initNumber(Content_address + 62, Content_address + 63);
                    type2_lenght[number] = initNumber(Content_address + 63, Content_address + 64);
                    type2_xiaoshu[number] = initNumber(Content_address + 64, Content_address + 65);
                    type2_pai[number] = initNumber(Content_address + 65, Content_address + 66);
                    type2_tiao[number] = initNumber(Content_address + 66, Content_address + 67);
                    type_address[number] = Address(Content_address + 67, number, SA_zdyk);//找了个地址
                    type2_color[number] = initNumber(Content_address + 74, Content_address + 77);
                    list_zdyk.add(number);
                    break;
                case 0x03:
                    activaty_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    activity_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    break;
                case 0x04:
                    type4_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type4_monitoring[number] = initNumber(Content_address + 61, Content_address + 62);
                    type4_is[number] = initNumber(Content_address + 62, Content_address + 63);
                    type4_xieru[number] = Address(Content_address + 63, number, SA_xr);//写入地址
                    type4_jianshi[number] = Address(Content_address + 70, number, SA_js);//监视地址
                    list_number.add(number);
                    break;
                case 0x05:
                    type5_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type5_jinzhi[number] = initNumber(Content_address + 61, Content_address + 62);
                    type5_is[number] = initNumber(Content_address + 62, Content_address + 63);
                    type5_xieru[number] = Address(Content_address + 63, number, SA_xr);//写入地址
                    type5_jianshi[number] = Address(Content_address + 70, number, SA_js);//监视地址
                    list_number.add(number);
                    // The limits are read out of offset order. min spans 94 to 98 and max spans
                    // 101 to 105, and the order of the reads has no effect.
                    type5_check[number] = initNumber(Content_address + 92, Content_address + 93);
                    type5_max[number] = initNumber(Content_address + 101, Content_address + 105);
                    type5_min[number] = initNumber(Content_address + 94, Content_address + 98);
                    type5_size[number] = initNumber(Content_address + 122, Content_address + 123);
                    type5_lenght[number] = initNumber(Content_address + 123, Content_address + 124);
                    type5_xiaoshu[number] = initNumber(Content_address + 124, Content_address + 125);
                    type5_pai[number] = initNumber(Content_address + 125, Content_address + 126);
                    type5_tiao[number] = initNumber(Content_address + 126, Content_address + 127);
                    type5_color[number] = initNumber(Content_address + 127, Content_address + 129);
                    break;
                case 0x06:
                    // Type 6 also fills type5_type and type5_xiaoshu from the same bytes as its
                    // own fields. Those type5 slots then hold this component's values instead of
                    // values left over from an earlier page.
                    type6_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type5_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type6_lenght[number] = initNumber(Content_address + 61, Content_address + 62);
                    type6_xiaoshu[number] = initNumber(Content_address + 62, Content_address + 63);
                    type5_xiaoshu[number] = initNumber(Content_address + 62, Content_address + 63);
                    type6_gongneng[number] = initNumber(Content_address + 63, Content_address + 64);
                    type6_int[number] = initNumber(Content_address + 65, Content_address + 69);
                    type6_min[number] = initNumber(Content_address + 72, Content_address + 76);
                    type6_max[number] = initNumber(Content_address + 79, Content_address + 83);
                    // Type 6 stores its address in type6_xieru rather than type_address, but it is
                    // still registered in SA_zdyk and list_zdyk.
                    type6_xieru[number] = Address(Content_address + 86, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x07:
                    type7_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type7_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type7_testcolor[number] = initNumber(Content_address + 62, Content_address + 63);
                    type7_color[number] = initNumber(Content_address + 63, Content_address + 66);
                    type7_ziti[number] = initNumber(Content_address + 66, Content_address + 67);
                    break;
                case 0x08:
                    type8_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type8_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type8_testcolor[number] = initNumber(Content_address + 62, Content_address + 63);
                    type8_color[number] = initNumber(Content_address + 63, Content_address + 66);
                    type8_ziti[number] = initNumber(Content_address + 66, Content_address + 67);
                    break;
                case 0x09:
                    break;
                case 0x0a:
                    type10_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type10_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type_address[number] = Address(Content_address + 62, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x0b:
                    type11_lenght[number] = initNumber(Content_address + 60, Content_address + 61);
                    type11_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type11_pai[number] = initNumber(Content_address + 62, Content_address + 63);
                    type_address[number] = Address(Content_address + 63, number, SA_zdyk);//找了个地址
                    type11_color[number] = initNumber(Content_address + 70, Content_address + 73);
                    type11_tiao[number] = initNumber(Content_address + 73, Content_address + 74);
                    list_zdyk.add(number);
                    break;
                case 0x0c:
                    // The fields of type 0x0c are not in offset order. jianshi is at 63, xueru at
                    // 70, colour at 77 to 80, and then size, pai and tiao at 80 to 82.
                    type12_lenght[number] = initNumber(Content_address + 60, Content_address + 61);
                    type12_size[number] = initNumber(Content_address + 80, Content_address + 81);
                    type12_pai[number] = initNumber(Content_address + 81, Content_address + 82);
                    type12_color[number] = initNumber(Content_address + 77, Content_address + 80);
                    type12_tiao[number] = initNumber(Content_address + 82, Content_address + 83);
                    type12_xueru[number] = Address(Content_address + 70, number, SA_xr);//写地址
                    type12_jianshi[number] = Address(Content_address + 63, number, SA_js);//找了个地址
                    list_number.add(number);
                    break;
                case 0x0d:
                    type13_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type13_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type13_xueru[number] = Address(Content_address + 70, number, SA_xr);//写地址
                    // As with 0x0c, jianshi comes before xueru in the record: it is at 62, while
                    // xueru is at 70.
                    type13_jianshi[number] = Address(Content_address + 62, number, SA_js);//找了个地址
                    list_number.add(number);
                    break;
                case 0x0e:
                    break;
                case 0x0f://流动块
                    // Once any 0x0f record is seen, liudongkuai stays true for the rest of the
                    // page. liu_number counts how many such records there are.
                    liudongkuai = true;
                    liu_number++;
                    type15_size[number] = initNumber(Content_address + 60, Content_address + 61);
                    type15_qian[number] = initNumber(Content_address + 61, Content_address + 64);
                    type15_bei[number] = initNumber(Content_address + 64, Content_address + 67);
                    type15_xian[number] = initNumber(Content_address + 67, Content_address + 70);
                    type15_sudu[number] = initNumber(Content_address + 70, Content_address + 71);
                    type_address[number] = Address(Content_address + 72, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x10:
                    type16_size[number] = initNumber(Content_address + 60, Content_address + 61);
                    type16_fangxiang[number] = initNumber(Content_address + 61, Content_address + 62);
                    type16_liangji[number] = initNumber(Content_address + 62, Content_address + 63);
                    type_address[number] = Address(Content_address + 63, number, SA_zdyk);//找了个地址
                    type16_min[number] = initNumber(Content_address + 71, Content_address + 75);
                    type16_max[number] = initNumber(Content_address + 78, Content_address + 82);
                    list_zdyk.add(number);
                    break;
                default:
                    break;
            }
            // Both values advance on every record. This keeps the record stride at 0x100 and keeps
            // number in step with address, even for types that read nothing.
            number += 1;
            Content_address += 0x100;
        }
    }
}
