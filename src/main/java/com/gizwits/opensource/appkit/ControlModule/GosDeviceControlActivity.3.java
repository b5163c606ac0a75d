package com.gizwits.opensource.appkit.ControlModule;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Control page screen. parsing() turns one page of a byte layout (256-byte records, 100 per page)
 * into parallel arrays that the rest of the activity reads by index.
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Not allocated here, so they must be assigned before parsing() runs. The type_* arrays in
     * these lines are indexed by the global control index i, while activaty_type and
     * activity_number use the page-local number.
     */
    public  int[] activaty_type,activity_number;
    public  int[] type_type,type_x,type_y,type_w,type_h;
    public  int[] mContent,type_pian,type_da;

    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();
    public SparseArray<ZDYK> SA_js = new SparseArray<>();



    private  int thisContent=0;
    private List<Integer> list_number = new ArrayList<>();
    private List<Integer> list_zdyk = new ArrayList<>();
    private List<Integer> list_xk = new ArrayList<>();
    private List<Integer> list_ck = new ArrayList<>();

    /**
     * The xiankong, chukong and tongzhi arrays are indexed by the global control index, so the
     * cumulative count in mContent must stay below 1024.
     */
    public  int[] xiankong = new int[1024];
    public  int[] xiankong_type = new int[1024];
    public  int[] xiankong_level = new int[1024];
    public  int[] xiankong_need = new int[1024];

    public  int[] chukong = new int[1024];
    public  int[] chukong_type = new int[1024];
    public  int[] chukong_level = new int[1024];
    public  int[] chukong_need = new int[1024];


    public  int[] tongzhi = new int[1024];
    public  int[] tongzhi_type = new int[1024];


    public  String[] xiankong_address = new String[1024];
    public  String[] chukong_address = new String[1024];
    public  String[] tongzhi_address = new String[1024];
    public  String[] type_address = new String[1024];
    /**
     * Per-type arrays are indexed by the page-local counter number. It starts at 0 on each page
     * and can reach at most 99, because a 25600-byte page holds 100 records of 256 bytes.
     */
    public  int[] type1_type = new int[100];
    public  int[] type1_number = new int[100];
    public  int[] type2_type = new int[100];
    public  int[] type2_number = new int[100];
    public  int[] type2_size = new int[100];
    public  int[] type2_lenght = new int[100];
    public  int[] type2_xiaoshu = new int[100];
    public  int[] type2_pai = new int[100];
    public  int[] type2_tiao = new int[100];
    public  int[] type2_color = new int[100];

    public  int[] type4_type = new int[100];
    public  int[] type4_monitoring = new int[100];
    public  int[] type4_is = new int[100];


    public  int[] type5_type = new int[100];
    public  int[] type5_jinzhi = new int[100];
    public  int[] type5_is = new int[100];
    public  int[] type5_size = new int[100];
    public  int[] type5_lenght = new int[100];
    public  int[] type5_xiaoshu = new int[100];
    public  int[] type5_pai = new int[100];
    public  int[] type5_tiao = new int[100];
    public  int[] type5_color = new int[100];
    public  int[] type5_check = new int[100];
    public  int[] type5_max = new int[100];
    public  int[] type5_min = new int[100];
    public  String[] type4_xieru = new String[100];
    public  String[] type4_jianshi = new String[100];
    public  String[] type5_xieru = new String[100];
    public  String[] type5_jianshi = new String[100];

    public  String[] type6_xieru = new String[100];
    public  String[] type12_xueru = new String[100];
    public  String[] type12_jianshi = new String[100];
    public  String[] type13_xueru = new String[100];
    public  String[] type13_jianshi = new String[100];


    public  int[] type6_type = new int[100];
    public  int[] type6_lenght = new int[100];
    public  int[] type6_xiaoshu = new int[100];
    public  int[] type6_gongneng = new int[100];
    public  int[] type6_int = new int[100];
    public  int[] type6_min = new int[100];
    public  int[] type6_max = new int[100];



    public  int[] type7_type = new int[100];
    public  int[] type7_size = new int[100];
    public  int[] type7_testcolor = new int[100];
    public  int[] type7_ziti = new int[100];
    public  int[] type7_color = new int[100];


    public  int[] type8_type = new int[100];
    public  int[] type8_size = new int[100];
    public  int[] type8_testcolor = new int[100];
    public  int[] type8_ziti = new int[100];
    public  int[] type8_color = new int[100];


    public  int[] type10_type = new int[100];
    public  int[] type10_number = new int[100];


    //自定义控件
    public  int[] type11_size = new int[100];
    public  int[] type11_lenght = new int[100];
    public  int[] type11_pai = new int[100];
    public  int[] type11_tiao = new int[100];
    public  int[] type11_color = new int[100];

    public  int[] type12_size = new int[100];
    public  int[] type12_lenght = new int[100];
    public  int[] type12_pai = new int[100];
    public  int[] type12_tiao = new int[100];
    public  int[] type12_color = new int[100];

    public  int[] type13_type = new int[100];
    public  int[] type13_number = new int[100];

    public  int[] type15_size = new int[100];
    public  int[] type15_qian = new int[100];
    public  int[] type15_bei = new int[100];
    public  int[] type15_xian = new int[100];
    public  int[] type15_sudu = new int[100];

    public  int[] type16_size = new int[100];
    public  int[] type16_fangxiang = new int[100];
    public  int[] type16_liangji = new int[100];
    public  int[] type16_max = new int[100];
    public  int[] type16_min = new int[100];


    /**
     * Page-local record counter, reset on every parsing() call.
     */
    public  int number=0;
    /**
     * Number of type 15 records on the current page.
     */
    public  int liu_number=0;
    public int bao_this=0;
    public int bao_zong=0;






    /**
     * Parses the page selected by thisContent. It fills the shared header fields for each record,
     * then the fields for that record's control type.
     */
    private  void parsing() throws IOException {

        // Counters and the flag are reset first, so values left over from an earlier page do not
        // carry into this one.
        bao_this=0;
        bao_zong=0;
        liudongkuai=false;
        liu_number=0;


        number=0;
        // Each page starts at a fixed 25600-byte boundary, for example thisContent = 2 gives
        // offset 51200.
        int onece=(thisContent)*25600;
        // mContent holds cumulative end indices, so this page covers the global indices
        // mContent[thisContent-1] to mContent[thisContent]-1. If the two are equal, the page is
        // empty and the loop does not run.
        int dateNumber = mContent[(thisContent)];
        Log.e("页面结束位置", "--"+dateNumber);

        int onece1=0;
        if(thisContent!=0){
            // The first page starts at global index 0 because no earlier entry exists.
            onece1=mContent[(thisContent-1)];
        }
        Log.e("页面开始位置", "--"+onece1);


        // i walks the global indices while onece walks the byte records. The third record of page
        // 2 therefore starts at 51200 + 2*256 = 51712.
        for(int i =onece1;i<dateNumber;i++){
            // The header is read from byte 2 onward, and bytes 0 and 1 of the record are not read
            // here. Type takes 1 byte, x, y, w and h take 2 bytes each, and type_pian and type_da
            // take 4 bytes each.
            type_type[i]=initNumber(onece+2,(onece+3));
            type_x[i]=initNumber(onece+3,(onece+5));
            type_y[i]=initNumber(onece+5,(onece+7));
            type_w[i]=initNumber(onece+7,(onece+9));
            type_h[i]=initNumber(onece+9,(onece+11));
            type_pian[i]=initNumber(onece+11,(onece+15));
            type_da[i]=initNumber(onece+15,(onece+19));

            xiankong[i]=initNumber(onece+19,(onece+20));
            xiankong_type[i]=initNumber(onece+20,(onece+21));
            // The next field read starts at byte 29. Address is also given number and the matching
            // SparseArray, which are passed along with each address.
            xiankong_address[i]=Address(onece+21,number,SA_xk);
            xiankong_level[i]=initNumber(onece+29,(onece+30));
            xiankong_need[i]=initNumber(onece+30,(onece+31));
            // The lists record the page-local number rather than i.
            if(xiankong[i]==1){
                list_xk.add(number);
            }


            chukong[i]=initNumber(onece+31,(onece+32));
            chukong_type[i]=initNumber(onece+32,(onece+33));
            chukong_address[i]=Address(onece+33,number,SA_ck);
            // This address slot ends at byte 40, one byte shorter than the xiankong slot.
            chukong_level[i]=initNumber(onece+40,(onece+41));
            chukong_need[i]=initNumber(onece+41,(onece+42));

            if(chukong[i]==1){
                list_ck.add(number);
            }

            tongzhi[i]=initNumber(onece+42,(onece+43));
            tongzhi_type[i]=initNumber(onece+43,(onece+44));
            tongzhi_address[i]=Address(onece+44,number,SA_tz);

            // Every type-specific field starts at byte 60 of the record. Type values with no case
            // here (such as 9 or 14) still use up a record and advance number.
            switch (type_type[i]) {
                case 1:
                    type1_type[number] = initNumber(onece + 60, (onece + 61));
                    type1_number[number] = initNumber(onece + 61, (onece + 62));
                    type_address[number]=Address(onece+62,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 2:
                    type2_type[number] = initNumber(onece + 60, (onece + 61));
                    type2_number[number] = initNumber(onece + 61, (onece + 62));
                    type2_size[number] = initNumber(onece + 62, (onece + 63));
                    type2_lenght[number] = initNumber(onece + 63, (onece + 64));
                    type2_xiaoshu[number] = initNumber(onece + 64, (onece + 65));
                    type2_pai[number] = initNumber(onece + 65, (onece + 66));
                    type2_tiao[number] = initNumber(onece + 66, (onece + 67));
                    type_address[number]=Address(onece+67,number,SA_zdyk);
                    type2_color[number] = initNumber(onece + 74, (onece + 77));
                    list_zdyk.add(number);
                    break;
                case 3:
                    // These two arrays are not allocated in this class, so type 3 records need
                    // them set beforehand.
                    activaty_type[number] = initNumber(onece + 60, (onece + 61));
                    activity_number[number] = initNumber(onece + 61, (onece + 62));
                    break;
                case 4:
                    type4_type[number] = initNumber(onece + 60, (onece + 61));
                    type4_monitoring[number] = initNumber(onece + 61, (onece + 62));
                    type4_is[number] = initNumber(onece + 62, (onece + 63));
                    type4_xieru[number] = Address(onece + 63, number, SA_xr);
                    type4_jianshi[number] = Address(onece + 70, number, SA_js);
                    list_number.add(number);
                    break;
                case 5:
                    type5_type[number] = initNumber(onece + 60, (onece + 61));
                    type5_jinzhi[number] = initNumber(onece + 61, (onece + 62));
                    type5_is[number] = initNumber(onece + 62, (onece + 63));
                    // The two type 4/5 address slots start at bytes 63 and 70.
                    type5_xieru[number] = Address(onece + 63, number, SA_xr);
                    type5_jianshi[number] = Address(onece + 70, number, SA_js);
                    list_number.add(number);

                    // These are read in a different order from the byte layout: min comes before
                    // max (94 versus 101), and both come before the display fields at 122 to 128.
                    type5_check[number] = initNumber(onece + 92, (onece + 93));
                    type5_max[number] = initNumber(onece + 101, (onece + 105));
                    type5_min[number] = initNumber(onece + 94, (onece + 98));
                    type5_size[number] = initNumber(onece + 122, (onece + 123));
                    type5_lenght[number] = initNumber(onece + 123, (onece + 124));
                    type5_xiaoshu[number] = initNumber(onece + 124, (onece + 125));
                    type5_pai[number] = initNumber(onece + 125, (onece + 126));
                    type5_tiao[number] = initNumber(onece + 126, (onece + 127));
                    type5_color[number] = initNumber(onece + 127, (onece + 129));

                    break;
                case 6:


                    type6_type[number] = initNumber(onece + 60, (onece + 61));
                    // A type 6 record also fills type5_type and type5_xiaoshu from the same bytes,
                    // so code that reads the type5 arrays by number sees matching values for type
                    // 6 controls.
                    type5_type[number] = initNumber(onece + 60, (onece + 61));

                    type6_lenght[number] = initNumber(onece + 61, (onece + 62));
                    type6_xiaoshu[number] = initNumber(onece + 62, (onece + 63));
                    type5_xiaoshu[number] = initNumber(onece + 62, (onece + 63));


                    type6_gongneng[number] = initNumber(onece + 63, (onece + 64));

                    // Byte 64 is not read. The 4-byte values sit at 65, 72 and 79, with gaps of 3
                    // bytes between them.
                    type6_int[number] = initNumber(onece + 65, (onece + 69));

                    type6_min[number] = initNumber(onece + 72, (onece + 76));
                    type6_max[number] = initNumber(onece + 79, (onece + 83));
                    type6_xieru[number] = Address(onece + 86, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 7:
                    type7_type[number] = initNumber(onece + 60, (onece + 61));
                    type7_size[number] = initNumber(onece + 61, (onece + 62));
                    type7_testcolor[number] = initNumber(onece + 62, (onece + 63));
                    type7_color[number] = initNumber(onece + 63, (onece + 66));
                    type7_ziti[number] = initNumber(onece + 66, (onece + 67));

                    break;
                case 8:
                    type8_type[number] = initNumber(onece + 60, (onece + 61));
                    type8_size[number] = initNumber(onece + 61, (onece + 62));
                    type8_testcolor[number] = initNumber(onece + 62, (onece + 63));
                    type8_color[number] = initNumber(onece + 63, (onece + 66));
                    type8_ziti[number] = initNumber(onece + 66, (onece + 67));

                    break;
                case 10:
                    type10_type[number] = initNumber(onece + 60, (onece + 61));
                    type10_number[number] = initNumber(onece + 61, (onece + 62));
                    type_address[number]=Address(onece+62,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 11:
                    type11_lenght[number] = initNumber(onece + 60, (onece + 61));
                    type11_size[number] = initNumber(onece + 61, (onece + 62));
                    type11_pai[number] = initNumber(onece + 62, (onece + 63));
                    type_address[number]=Address(onece+63,number,SA_zdyk);
                    type11_color[number] = initNumber(onece + 70, (onece + 73));
                    type11_tiao[number] = initNumber(onece + 73, (onece + 74));
                    list_zdyk.add(number);
                    break;
                case 12:
                    type12_lenght[number] = initNumber(onece + 60, (onece + 61));
                    // The type 12 fields are read out of byte order. The jianshi slot at 63 comes
                    // before the xueru slot at 70, and the color at 77 comes before size at 80.
                    type12_size[number] = initNumber(onece + 80, (onece + 81));
                    type12_pai[number] = initNumber(onece + 81, (onece + 82));
                    type12_color[number] = initNumber(onece + 77, (onece + 80));
                    type12_tiao[number] = initNumber(onece + 82, (onece + 83));
                    type12_xueru[number] = Address(onece + 70, number, SA_xr);
                    type12_jianshi[number] = Address(onece + 63, number, SA_js);
                    list_number.add(number);
                    break;
                case 13:
                    type13_type[number] = initNumber(onece + 60, (onece + 61));
                    type13_number[number] = initNumber(onece + 61, (onece + 62));
                    type13_xueru[number] = Address(onece + 70, number, SA_xr);
                    // For type 13 the jianshi address starts at 62, immediately after the number
                    // byte, and xueru starts at 70.
                    type13_jianshi[number] = Address(onece + 62, number, SA_js);
                    list_number.add(number);
                    break;
                case 15:
                    // The flag and the count are only ever raised here, which is why they are
                    // reset at the start of parsing().
                    liudongkuai=true;
                    liu_number+=1;
                    type15_size[number] = initNumber(onece + 60, (onece + 61));
                    type15_qian[number] = initNumber(onece + 61, (onece + 64));
                    type15_bei[number] = initNumber(onece + 64, (onece + 67));
                    type15_xian[number] = initNumber(onece + 67, (onece + 70));
                    type15_sudu[number] = initNumber(onece + 70, (onece + 71));
                    type_address[number]=Address(onece+72,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 16:
                    type16_size[number] = initNumber(onece + 60, (onece + 61));
                    type16_fangxiang[number] = initNumber(onece + 61, (onece + 62));
                    type16_liangji[number] = initNumber(onece + 62, (onece + 63));
                    type_address[number]=Address(onece+63,number,SA_zdyk);
                    type16_min[number] = initNumber(onece + 71, (onece + 75));
                    type16_max[number] = initNumber(onece + 78, (onece + 82));
                    list_zdyk.add(number);
                    break;
            }
            // Both advance together, so number always equals how many records of this page have
            // been parsed.
            onece += 256;
            number += 1;

        }

    }





}
