/*
 * Fragment that lists the server's history records for a date range, grouped under one header per
 * day with a count and a money total. Four radio buttons pick the range: day, week and month each
 * request from a start date up to now, while the last reveals two date pickers and the view
 * button, which checks the chosen range before requesting. getHistoryNgay shows the loading
 * dialog, sends begin and end strings with the token header through RequestServer, and hands the
 * Gson-parsed list to showHistory. showHistory refills listHistotyFinal and sections in place, the
 * same objects the two adapters read, then notifies the adapters and dismisses the dialog.
 */
package it.mahd.taxidriver.history;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.binmobile.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayHistory extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = DayHistory.class.getSimpleName();
    private RecyclerView recList;
    private DayHistoryAdapter ca;
    private RadioButton btnNgay, btnTuan, btnThang, btnKhac;
    private LinearLayout llSetTime;
    private Button btnSetStartTime, btnSetEndTime, btnXem;
    private Date beginDate, endDate;
    private Dialog loadingDialog;
    /**
     * Maps each day key to that day's records and is rebuilt on every showHistory; keys match
     * through Date.equals, so records fall in one group only when UtilView.StringToDate returns
     * the same instant for them.
     */
    public Map<Date, ArrayList<CuocHistoryModel>> ListCuocbyDate = new HashMap<>();
    /**
     * Each Section stores the index in listHistotyFinal where its header goes.
     */
    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    /**
     * This is the same list instance handed to DayHistoryAdapter, so it is cleared and refilled in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CuocHistoryModel> listHistotyFinal;
    private TextView txtSum;
    private SegmentedGroup segmentedGroup;

    private static final String INTRO_XEM = "intro_xem";
    private static final String INTRO_BEGIN_TIME = "intro_begin_time";
    private static final String INTRO_END_TIME = "intro_end_time";
    private static final String INTRO_CHOSE_TIME = "intro_chose_time";
    private static final String INTRO_SUM = "intro_sum";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.day_history, container, false);

        recList = rootView.findViewById(R.id.cardList);
        txtSum = rootView.findViewById(R.id.txtSum);
        segmentedGroup = rootView.findViewById(R.id.segmented2);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        sections = new ArrayList<>();
        listHistotyFinal = new ArrayList<>();
        ca = new DayHistoryAdapter(listHistotyFinal);
        // The zero-length array only gives toArray its element type; toArray returns a new array
        // when the list is larger.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text, ca);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        recList.setAdapter(mSectionedAdapter);
        recList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        btnNgay = rootView.findViewById(R.id.btnNgay);
        btnTuan = rootView.findViewById(R.id.btnTuan);
        btnThang = rootView.findViewById(R.id.btnThang);
        btnKhac = rootView.findViewById(R.id.btnKhac);

        /// set thoi gian
        llSetTime = rootView.findViewById(R.id.llSetTime);
        btnSetStartTime = rootView.findViewById(R.id.btnSetStartTime);

        btnXem = rootView.findViewById(R.id.btn_xem_history);


        // This box is checked before the listeners are attached further down, so it triggers no
        // load; the first load is the explicit call just before returning.
        btnNgay.setChecked(true);
        llSetTime.setVisibility(View.GONE);
        btnSetStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void OnDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1: monthOfYear 0 shows as 1.
                        // The date string is built without zero padding and parsed by
                        // Util.StringtoDate.
                        btnSetStartTime.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        beginDate = Util.StringtoDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });


        btnSetEndTime = rootView.findViewById(R.id.btnSetEndTime);
        btnSetEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void OnDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        btnSetEndTime.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        endDate = Util.StringtoDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        btnXem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both dates must be picked, and the request goes out only when
                // Util.differenceTwoDate returns less than 7; every other case shows a toast and
                // sends nothing.
                if (beginDate == null || endDate == null) {
                    Toast.makeText(getContext(), "Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", Toast.LENGTH_LONG).show();
                } else if (Util.differenceTwoDate(beginDate, endDate) < 7) {

                    getHistoryNgay(beginDate, endDate);
                } else {
                    Toast.makeText(getContext(), "Vui lòng chọn khoảng thời gian không quá 1 tuần.", Toast.LENGTH_LONG).show();
                }

            }
        });

        btnNgay.setOnCheckedChangeListener(this);
        btnTuan.setOnCheckedChangeListener(this);
        btnThang.setOnCheckedChangeListener(this);
        btnKhac.setOnCheckedChangeListener(this);
        loadingDialog = UtilView.getDialogLoadingDot(getContext());

        // Initial load for today: a null end date becomes now, so the range runs from today's
        // 00:00:00 to 23:59:59.
        getHistoryNgay(Calendar.getInstance().getTime(), null);
        return rootView;
    }

    private List<DayHistoryModel> createList(int size) {
        List<DayHistoryModel> result = new ArrayList<DayHistoryModel>();
        for (int i = 1; i <= size; i++) {
            DayHistoryModel ci = new DayHistoryModel();
            ci.setTime("18/04/2017 11:32");
            ci.setPhone("0900000000");
            ci.setDistance(100);
            ci.setMoney(50000);
            result.add(ci);
        }

        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btnNgay:
                if (isChecked) {


                    getHistoryNgay(Calendar.getInstance().getTime(), null);

                }
                break;
            case R.id.btnTuan:
                if (isChecked) {


                    // Week and month start from dates given by Util, and the end stays now.
                    getHistoryNgay(Util.getFirstDayOfWeek(), null);
                }
                break;
            case R.id.btnThang:
                if (isChecked) {


                    getHistoryNgay(Util.getFirstDayOfMonth(), null);

                }
                break;
            case R.id.btnKhac:
                if (isChecked) {

                    llSetTime.setVisibility(View.VISIBLE);
                } else {

                    llSetTime.setVisibility(View.GONE);
                    beginDate = null;
                    endDate = null;
                    btnSetStartTime.setText("Bắt đầu");
                    btnSetEndTime.setText("Kết thúc");
                }

                break;
        }

    }



    public DDApplication getApp() {
        return ((DDApplication) getActivity().getApplication());
    }

    /**
     * The parameters shadow the beginDate and endDate fields, so filling in a missing endDate
     * changes only the local value and leaves the field as picked.
     */
    private void getHistoryNgay(Date beginDate, Date endDate) {
        loadingDialog.show();

        if(endDate==null){
            endDate=Calendar.getInstance().getTime();
        }
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");

        // This widens the range to whole days: begin and end on the same day give begin at that
        // day's T00:00:00 and end at its T23:59:59. SimpleDateFormat uses the device's default
        // time zone.
        String startTime = sdfDay.format(beginDate) + "T00:00:00";
        String endTime = sdfDay.format(endDate) + "T23:59:59";

        HttpParamsList header = new HttpParamsList();
        header.put("token", getApp().Token.getValue());
        HttpParamsList params = new HttpParamsList();
        params.put("begin", startTime);
        params.put("end", endTime);

        RequestServer userTask = new RequestServer(1, header, null, params, new RequestServer.ResultServerInterface() {

            @Override
            public void OnResultListener(String result) {
                Log.d(TAG, "ket qua request la :" + result);
                if (result != null) {
                    // Gson turns the JSON array into the list; a non-null result that is not valid
                    // JSON for that type makes Gson throw JsonSyntaxException.
                    ArrayList<CuocHistoryModel> ListCuoc = new Gson().fromJson(result, new TypeToken<ArrayList<CuocHistoryModel>>() {
                    }.getType());
                    showHistory(ListCuoc);
                } else {
                    // On a null result only the dialog closes, and the records already shown stay
                    // as they were.
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        // Runs on the shared thread pool rather than AsyncTask's serial default, so requests from
        // quick successive button changes can overlap, and each result is shown as it arrives.
        userTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.getHistory(getContext()));

    }

    private void showHistory(ArrayList<CuocHistoryModel> lists) {
        if (lists.size() > 0) {// neu co cuoc

            recList.setVisibility(View.VISIBLE);
            txtSum.setVisibility(View.VISIBLE);

            ListCuocbyDate.clear();

            double sumMoney = 0;
            for (CuocHistoryModel index : lists) {

                // The first record of a day creates that day's list, and later records with the
                // same key append to it.
                if (ListCuocbyDate.get(UtilView.StringToDate(index.getTimeBegin())) == null) {
                    ArrayList<CuocHistoryModel> listTemp = new ArrayList<>();
                    listTemp.add(index);
                    ListCuocbyDate.put(UtilView.StringToDate(index.getTimeBegin()), listTemp);

                } else {
                    ListCuocbyDate.get(UtilView.StringToDate(index.getTimeBegin())).add(index);

                }
                sumMoney=sumMoney+index.getMoney();
            }
            List<Date> ListDate = new ArrayList<>(ListCuocbyDate.keySet());
            listHistotyFinal.clear();
            sections.clear();
            if (ListDate != null && ListDate.size() > 0) {
                // DateComparator sorts ascending, so reversing it puts the newest day first;
                // HistoryComparator is reversed the same way to put the latest record of each day
                // first.
                Collections.sort(ListDate, Collections.reverseOrder(new DateComparator()));
                for (Date date : ListDate) {
                    List<CuocHistoryModel> list = ListCuocbyDate.get(date);
                    Collections.sort(list, Collections.reverseOrder(new HistoryComparator()));
                    if (list != null && list.size() > 0) {
                        // The header index is listHistotyFinal's size before this day's records
                        // are added: days with 3 and 2 records give headers at 0 and 3.
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(listHistotyFinal.size(), "Ngày " + UtilView.getCurentTime_Date().format(date)));
                        if (list != null) {
                            for (CuocHistoryModel index : list) {
                                listHistotyFinal.add(index);

                            }
                        }
                    }

                }

                Log.d(TAG, "so phan tu co: ");

                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];

                // The inner adapter is notified first; then the sectioned adapter gets the new
                // sections and is notified so it redraws with headers.
                ca.notifyDataSetChanged();
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mSectionedAdapter.notifyDataSetChanged();

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //show sum
                txtSum.setText(lists.size()+" Cuốc, " + UtilView.getFormatNumble().format(sumMoney)+" đồng");
            }
        } else {
            // With no records the list and the sum are hidden, but listHistotyFinal keeps its old
            // contents.
            recList.setVisibility(View.GONE);
            txtSum.setVisibility(View.GONE);

            Toast.makeText(getContext(), "Không có dữ liệu trong thời gian trên.", Toast.LENGTH_LONG).show();

        }
        // Also closes the dialog in the empty-list branch; Dialog.dismiss on a dialog that is
        // already closed does nothing.
        loadingDialog.dismiss();

    }

    /**
     * Natural ascending Date order; callers reverse it.
     */
    class DateComparator implements Comparator<Date> {

        @Override
        public int compare(Date lhs, Date rhs) {
            return lhs.compareTo(rhs);
        }
    }

    public class HistoryComparator implements Comparator<CuocHistoryModel> {
        @Override
        public int compare(CuocHistoryModel lhs, CuocHistoryModel rhs) {
            // Parses both TimeBegin strings on each comparison and compares the full instants, not
            // just the day.
            return UtilView.StringToDate4(lhs.getTimeBegin()).compareTo(UtilView.StringToDate4(rhs.getTimeBegin()));
        }
    }

}
