/*
 * Edits an existing seat reservation by reusing the booking layout. initView fills the views from
 * intent extras: seat id, name, phone, owner, note, a date-plus-time "time" string, the number of
 * people and sex. It then makes the name and sex controls read-only. Tapping the time row hands
 * the date, time and people views to TimeUtils for selection. The commit button reads the views
 * back, strips their display suffixes, and asks for confirmation in a DialogOfSetting. modifyOrder
 * then sends the change through RemoteImpl.modifySeat. On success it opens
 * ReservationSeatResultActivity and finishes with RESULT_OK.
 */
package com.pridenix.app.pianyi.reservationSeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.OrderSeatVo;
import com.pridenix.app.pianyi.personCenter.MySeatActivity;
import com.pridenix.app.pianyi.reservationSeat.timeutils.TimeUtils;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ModifyReservationSeat extends AbstractActivity implements
        View.OnClickListener {
    private TextView mDate;
    private TextView mTime;
    private TextView mNum;
    private TextView mPhone;
    private Button mCommitBtn;
    private ImageView mCheckMale;
    private ImageView mCheckFemale;
    /**
     * Tracks which sex image is currently shown as selected, so the toggle cases in onClick only
     * act when the choice actually changes.
     */
    private boolean isMale = true;
    private LinearLayout mTimeLayout;
    private TextView mFirstText;
    private EditText mEdit;
    private EditText mNoteEdit;
    String userName;
    String phone;
    String note;
    /**
     * "0" for the male option and "1" for the female option, matching the values of the "sex"
     * extra and sent unchanged to modifySeat.
     */
    private String sexCode;
    String sexStr;
    private String ownerId;
    /**
     * num and date are taken from the displayed texts at commit time with their suffixes removed,
     * and modifyOrder reads them from these fields.
     */
    String num;
    String date;
    private String ownerName;
    private String seatId;
    /**
     * Zero-based index into dayNames, derived from Calendar.DAY_OF_WEEK.
     */
    int weekDay;
    private DialogOfSetting mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("修改订座");
        templateButtonRight
                .setBackgroundResource(R.drawable.dingzuo_icon_me);
        setContentView(R.layout.activity_reservation_seat);
        initView();
    }

    private void initView() {
        mCommitBtn = (Button) findViewById(R.id.commit_order);
        mTimeLayout = (LinearLayout) findViewById(R.id.choose_time_layout);
        mDate = (TextView) findViewById(R.id.order_date);
        mTime = (TextView) findViewById(R.id.order_time);
        mNum = (TextView) findViewById(R.id.order_num);
        mEdit = (EditText) findViewById(R.id.user_firstname);
        mFirstText = (TextView) findViewById(R.id.firstName);
        mFirstText.setVisibility(View.GONE);
        // The name cannot be edited, so the prefilled name from the extras is what the commit step
        // sends.
        mEdit.setFocusable(false);
        mCheckFemale = (ImageView) findViewById(R.id.foodOrderCheckW);
        mCheckMale = (ImageView) findViewById(R.id.foodOrderCheckM);
        mPhone = (TextView) findViewById(R.id.order_phone);
        mNoteEdit = (EditText) findViewById(R.id.note);
        mDialog = new DialogOfSetting(this);
        mCommitBtn.setText("确认修改");
        seatId = getIntent().getStringExtra("seatId");
        mEdit.setText(getIntent().getStringExtra("userName"));
        mPhone.setText(getIntent().getStringExtra("phone"));
        ownerId = getIntent().getStringExtra("ownerId");
        ownerName = getIntent().getStringExtra("ownerName");
        mNoteEdit.setText(getIntent().getStringExtra("note"));
        // The "time" extra is split on a space: the first part is parsed as yyyy-MM-dd and the
        // second part is shown as the time of day.
        if (!getIntent().getStringExtra("time").equals("")) {
            String[] arg = getIntent().getStringExtra("time").split(" ");
            mTime.setText(arg[1]);
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
            String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Date now = new Date();
            try {
                Date d = sim.parse(arg[0]);
                calendar = Calendar.getInstance();
                calendar.setTime(d);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
                // to 6, matching dayNames where index 0 is Sunday.
                weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                // The shown date ends in a space plus a two-character weekday label, and the
                // commit step relies on this when it cuts the last three characters.
                mDate.setText(arg[0] + " " + dayNames[weekDay]);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            mTime.setText("");
        }

        // One trailing suffix character is appended here and removed again at commit to recover
        // the bare count.
        mNum.setText(getIntent().getStringExtra("num") + "人");
        // Any sex value other than "0" or "1" leaves sexCode and sexStr unset and isMale at its
        // default of true.
        if (getIntent().getStringExtra("sex").equals("0")) {
            sexCode = "0";
            sexStr = "先生";
            mCheckFemale
                    .setImageResource(R.drawable.dingzuo_itemoff);
            mCheckMale
                    .setImageResource(R.drawable.dingzuo_itemon);
            isMale = true;
        } else if (getIntent().getStringExtra("sex").equals("1")) {
            sexCode = "1";
            sexStr = "女士";
            mCheckFemale
                    .setImageResource(R.drawable.dingzuo_itemon);
            mCheckMale
                    .setImageResource(R.drawable.dingzuo_itemoff);
            isMale = false;
        }
        // The sex images are disabled, so their click cases in onClick are not reached through
        // these views while they stay disabled.
        mCheckFemale.setEnabled(false);
        mCheckMale.setEnabled(false);

        mCommitBtn.setOnClickListener(this);
        templateButtonRight.setOnClickListener(this);
        mCheckFemale.setOnClickListener(this);
        mCheckMale.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
    }

    /**
     * Relies on userName, phone, note, num and date having been set by the commit branch of
     * onClick before the confirm dialog calls it.
     */
    public void modifyOrder() {
        new ItktAsyncTask<Void, Void, OrderSeatVo>() {

            @Override
            public OrderSeatVo before(Void... params) throws Exception {
                // The request's time value is built from the stripped date, a space, the time
                // view's text and ":00" seconds appended.
                return RemoteImpl
                        .getInstance()
                        .modifySeat(
                                date + " "
                                        + mTime.getText().toString() + ":00",
                                num, ownerId, FlyApplication.user_id,
                                userName, sexCode, phone, note, seatId);
            }

            @Override
            public void after(OrderSeatVo result) {
                if (result.getRescode().equals("0000")) {
                    showShortToastMessage(result.getResdesc());
                    Intent intent = new Intent();
                    intent.putExtra("time", mDate.getText().toString() + " "
                            + mTime.getText().toString());
                    intent.putExtra("num", mNum.getText().toString());
                    intent.putExtra("name", mEdit.getText().toString() + sexStr);
                    intent.putExtra("phone", mPhone.getText().toString());
                    intent.putExtra("flag", true);
                    // The result screen receives the seat order id from the server response, not
                    // the seatId this screen was opened with.
                    intent.putExtra("seatId", result.getSeatOrderId());
                    intent.putExtra("ownerName", ownerName);
                    intent.setClass(ModifyReservationSeat.this,
                            ReservationSeatResultActivity.class);
                    startActivity(intent);
                    // RESULT_OK is set before finish so that the screen that opened this one
                    // learns the change succeeded, even though the result screen has been started.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToastMessage(result.getResdesc());
                }
            }

            @Override
            public void exception() {
            }
        }.execute();
    }

    String dateform = "";
    Calendar calendar = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_but_right:
                startActivity(new Intent(ModifyReservationSeat.this,
                        MySeatActivity.class));
                break;
            case R.id.choose_time_layout:
                // The picker is given the date, time and people-count views, and commit later
                // reads the reservation back from those same views.
                TimeUtils.showTimeSelect(this, mDate, mTime, mNum);
                break;
            case R.id.foodOrderCheckW:
                if (isMale) {
                    sexCode = "1";
                    sexStr = "女士";
                    mCheckFemale
                            .setImageResource(R.drawable.dingzuo_itemon);
                    mCheckMale
                            .setImageResource(R.drawable.dingzuo_itemoff);
                    isMale = false;
                }
                break;
            case R.id.foodOrderCheckM:
                if (!isMale) {
                    sexCode = "0";
                    sexStr = "先生";
                    mCheckFemale
                            .setImageResource(R.drawable.dingzuo_itemoff);
                    mCheckMale
                            .setImageResource(R.drawable.dingzuo_itemon);
                    isMale = true;
                }
                break;
            case R.id.commit_order:
                userName = mEdit.getText().toString();
                phone = mPhone.getText().toString();
                note = mNoteEdit.getText().toString();
                // Drops the single suffix character added to the people count, so a shown "4人"
                // becomes "4".
                num = mNum.getText().toString()
                        .substring(0, mNum.getText().toString().length() - 1);
                // Drops the space and the two-character weekday label, leaving only the yyyy-MM-dd
                // part.
                date = mDate.getText().toString()
                        .substring(0, mDate.getText().toString().length() - 3);
                // The dialog only opens when there is a name. Its button listeners are set again
                // on each commit, and setOnClickListener replaces the previous ones, so confirming
                // runs modifyOrder only once.
                if (!userName.equals("")) {
                    mDialog.setmMessage("修改后，原先的订座将不会保留哦");
                    mDialog.mCancle.setText("还是不改了");
                    mDialog.mSure.setText("确定修改");
                    mDialog.mSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modifyOrder();
                            mDialog.dismiss();
                        }
                    });
                    mDialog.mCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                } else if (userName.equals("")) {
                    showShortToastMessage("请输入姓名");
                }
                break;
            default:
                break;
        }
    }

}
