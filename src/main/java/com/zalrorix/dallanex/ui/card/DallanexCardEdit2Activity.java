/*
 * An activity for editing a card. For editType 2 it shows a balance-and-owner layout; otherwise it
 * shows a credit layout with bill day, repayment day, limit, validity and owner. onCreate reads
 * the type, the card and the new-card flag from the intent, and for an existing card it replaces
 * the card's days with those of its current bill period. Every clickable row shares one listener,
 * and values picked on child screens come back through onActivityResult by request code. saveCard
 * signs and stores the card and returns its row id: a new card with flag 1 also gets its current
 * bill refreshed and a repeating alarm, while an existing card is stored and handed to a
 * background submit thread. The static updateBillDate, updateRepayDate and updateRemindDate
 * rewrite the stored date strings of every bill row of a card after a day setting changes.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.AlarmScheduler;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;

import java.util.Calendar;
import java.util.List;

public class DallanexCardEdit2Activity extends YXBGeneralActivity
{
    /**
     * Starts true and is overwritten in onCreate from the "isnewcard" extra; it decides both
     * whether fields are prefilled and which branch saveCard takes.
     */
    private boolean isNewCard = true;
    int defaultYear = AppState.currentYear;
    int defaultMonth = AppState.selectedIndex;
    private View skipResult;
    LinearLayout backContainer;
    TextView backButton;
    private LinearLayout basicInfoLayout;
    private LinearLayout detailInfoLayout;
    RelativeLayout billDateRow;
    private TextView billDateValue;
    RelativeLayout repayDateRow;
    private TextView repayDateValue;
    RelativeLayout creditLimitRow;
    TextView creditLimitValue;
    TextView creditLimitSubValue;
    RelativeLayout validDateRow;
    TextView validDateValue;
    RelativeLayout noteRow;
    TextView noteValue;
    RelativeLayout limitRow;
    TextView limitValue;
    TextView limitSubValue;
    RelativeLayout noteRowTwo;
    TextView noteValueTwo;
    Button saveButton;
    Button cancelButton;
    CardBean card;
    /**
     * 2 selects the balance-and-owner layout, and any other value (default 1) the credit layout;
     * request 10 also uses it to pick which note field to fill.
     */
    int editType;
    int selectedYear;
    int selectedMonth;
    /**
     * One listener instance, built with this activity, serves every clickable row, the title back
     * area and both buttons.
     */
    private View.OnClickListener clickListener = new CardEditRowClickListener(this);
    
    /**
     * Returns the id from CardDao.insertOrUpdate. For a new card the same id is passed to the
     * alarm scheduler, and for an existing card to the submit thread.
     */
    long saveCard(CardBean _card) {
    	long result = 0;
    	LogWriter.printLog(Log.INFO, "UmpayCardEdit2Activity", "save card by user");
    	// The key the card is stored under (for a card from SMS, its card_sms signature), before
    	// the card is signed again below.
    	String cardKey = _card.getCardKey();

        try {
        	// The signature is computed from the card's current fields. If signing throws, the
        	// stack trace is printed and the save goes on with whatever signature the card already
        	// had.
        	_card.setSignature(RequestSigner.signCard(_card));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The clock state is set to 0 when flag is 1 and to 1 for every other flag value.
        if (_card.getFlag() == 1)
        {
            _card.setClockState(0);
        }
        else
        {
            _card.setClockState(1);
        }

        _card.setRingtone("content://settings/system/ringtone");
        
        if (this.isNewCard) {
            // Both branches mark the card as user-confirmed before it is stored.
            _card.setUserConfirm(1);
            result = CardDao.getInstance().insertOrUpdate(_card);
            /////////////////////////////////////////////////////////////////////
            ///////////////////// 更新账单信息
            ///////////////////////////////////////////////////////////////////////
            if(_card.getFlag() == 1) {
    			String[] date  = new String  [3];
        		MyMoneyManager mgr = MyMoneyManager.getInstance();
    			// The repay date from updateCurrentBill is split on "-" into year, month and day.
    			// Without a "-", the year comes from AppState.currentYear, the month from
    			// AppState.selectedIndex and the day from resolveDayOffset of the bill and repay
    			// days.
    			String repayDate = mgr.updateCurrentBill(_card.getCardNumber(),_card.getNote(), _card.getCardId(), _card).getRepayDate();
    			if(repayDate != null && repayDate.contains("-")) {
    				date = repayDate.split("-");
    			}else {
    				date[0] = String.valueOf(AppState.currentYear) ;
    				date[1] = String.valueOf(AppState.selectedIndex);
    				date[2] = String.valueOf(DateUtil.resolveDayOffset(_card.getBillDate(),_card.getRepayDate()));
    			}

    			AlarmScheduler alarmScheduler = new AlarmScheduler(this);
    			// parseInt throws NumberFormatException when a part is not a plain integer, which
    			// ends the save before the alarm is set.
    			int year = Integer.parseInt(date[0]);
    			int month = Integer.parseInt(date[1]);
    			int day = Integer.parseInt(date[2]);
    			String ringTime = _card.getRingTime();
    			_card.getBankName();
    			_card.getCardNumber();
    			// The row id from the insert identifies the alarm, and the advance days and
    			// ring-bell setting come from the card.
    			alarmScheduler.scheduleRepeatingAlarm(year, month, day, ringTime,_card.getClockAdvanceDays(), result, _card.getClockRingBell());
    		}
        }
        
        // 已有卡：先在本地更新，再由后台线程提交
        else {
            _card.setFrom(CardDao.getInstance().getDefaultFrom());
            _card.setFrom(128);
            // Uses cardKey, read before the card was signed again, so the SMS tail rows are looked
            // up under the key the card was stored with.
            CardDao.getInstance().updateCardSmsTail(_card.getCardNumber(),cardKey, _card.getNote());
            _card.setUserConfirm(1);
            result = CardDao.getInstance().insertOrUpdate(_card);
            // The local row is written first so that the submit thread gets the final row id.
            new CardSubmitThread(this, _card, result).start();
        }
    	return result;
    }


    /**
     * For each row from queryBillDateList ([uuid, bill date, repay date]), computes a new repay
     * date and writes it with updateRepayDate. A positive i is a fixed day of month, 0 means month
     * end, and a negative i means |i| days after the card's bill day.
     */
    public static void updateBillDate(CardBean _card, int i) {
    	Calendar c = Calendar.getInstance();
    	MyMoneyManager mgr = MyMoneyManager.getInstance();
    	List<String[]> list = mgr.queryBillDateList(_card.getCardNumber(),_card.getNote());

    	if (i > 0) {
    		if(list != null){
    			for(int j=0;j<list.size();j++){
    				String uuid = list.get(j)[0];
    				String bill_date = list.get(j)[1];
                	// Takes day i of the bill's month. While daysBetween(nextBill, bill_date) is
                	// below 15 the month is advanced, at most twice. Example: bill 2024-03-20 and
                	// i=5 give 2024-03-05; if that is under 15 days, 2024-04-05 is tried next.
                	String nextBill = DateUtil.formatDateString(Integer.parseInt(bill_date.split("-")[0]), 
                			Integer.parseInt(bill_date.split("-")[1]), i);
                	//另计算一个天数不足15天的
                	int _year = Integer.parseInt(bill_date.split("-")[0]);
                	int _month = Integer.parseInt(bill_date.split("-")[1]);
                	int _day = Integer.parseInt(nextBill.split("-")[2]);
                	int days = DateUtil.daysBetween(nextBill,bill_date);
                	if (days < 15) {
            				// December rolls over to January of the next year. The same wrap is
            				// used by every month step below.
            				if (_month == 12) {
            					_year++;
            					_month = 1;
            				} else {
            					_month++;
            				}
            			nextBill = DateUtil.formatDateString(_year,_month, _day);
            			days = DateUtil.daysBetween(nextBill,bill_date);
            			if (days < 15) {
            				if (_month == 12) {
            					_year++;
            					_month = 1;
            				} else {
            					_month++;
            				}
            			nextBill = DateUtil.formatDateString(_year,_month, _day);
            			}
            		} 
                	mgr.updateRepayDate(_card.getCardNumber(), _card.getNote(), nextBill, uuid);
    			}
    		}
    	} else if (i == 0) {
    		if(list != null){
    			for(int j=0;j<list.size();j++){
    				String uuid = list.get(j)[0];
    				String bill_date = list.get(j)[1];
    				String pay_date = list.get(j)[2];	
                	int _year = Integer.parseInt(pay_date.split("-")[0]);
                	int _month = Integer.parseInt(pay_date.split("-")[1]);
                	// The month length used here follows the stored year and month.
                	c.set(_year, _month - 1, 1);
                	// The stored repay date is first moved to the last day of its own month.
                	pay_date = DateUtil.formatDateString(_year, _month,c.getActualMaximum(Calendar.DATE));	
                	
                	//另计算一个天数不足15天的
                	int _bill_year = Integer.parseInt(bill_date.split("-")[0]);
                	int _bill_month = Integer.parseInt(bill_date.split("-")[1]);
                	int _bill_day = DateUtil.getMaxDayOfMonth(bill_date);
                	String month_end_bill = DateUtil.formatDateString(_bill_year, _bill_month,_bill_day);
                	// When the bill month's last day is at least 15 days from the bill date, that
                	// month end becomes the repay date; otherwise the date moves into the
                	// following month.
                	if (DateUtil.daysBetween(month_end_bill,bill_date) >= 15) {
                		pay_date = month_end_bill;
                	} else {
                		int pay_day = Integer.parseInt(pay_date.split("-")[2]);
                		int days = DateUtil.daysBetween(month_end_bill,bill_date);
                		if (days < 15) {
            				if (_bill_month == 12) {
            					_bill_year++;
            					_bill_month = 1;
            				} else {
            					_bill_month++;
            				}
                			// February gets 29 or 28 from the year test written here; other months
                			// take getMaxDayOfMonth of the formatted next-month date.
                			if(_bill_month == 2){
                				if(_bill_year%4 == 0 && _bill_year%100!=0 || _bill_year%100 == 0)
                					pay_day = 29;
                				else
                					pay_day = 28;
                			}else{
                				pay_day = DateUtil.getMaxDayOfMonth(DateUtil.formatDateString(_bill_year, _bill_month, pay_day));
                			}
            				pay_date = DateUtil.formatDateString(_bill_year, _bill_month,pay_day);
                		}
                	}
                	mgr.updateRepayDate(_card.getCardNumber(), _card.getNote(), pay_date, uuid);
    			}
    		}
    	} else {
        	if(list != null){
        		for(int j=0;j<list.size();j++){
        			String uuid = list.get(j)[0];
        			String bill_date = list.get(j)[1];	
                	// The fixed substrings 0–4 and 5–7 expect a "yyyy-MM-..." layout. Any other
                	// layout throws here.
                	c.set(Integer.parseInt(bill_date.substring(0, 4)), Integer.parseInt(bill_date.substring(5, 7)) - 1, 1);
                	int _year = Integer.parseInt(bill_date.substring(0, 4));
        			int _month = Integer.parseInt(bill_date.substring(5, 7));
                	int _day = 0;
        			// With a month-end bill day (0), the repay date goes to the next month on day
        			// |repayDate|.
        			if (_card.getBillDate() == 0) {
        				if (_month == 12) {
        					_year += 1;
        					_month = 1;
        				} else {
        					_month++;
        				}
        				_day = Math.abs(_card.getRepayDate());
        			} else if (_card.getBillDate() + Math.abs(i) > c.getActualMaximum(Calendar.DATE)) {
        				_day = _card.getBillDate() + Math.abs(i) - c.getActualMaximum(Calendar.DATE);
        				if (_month == 12) {
        					_year += 1;
        					_month = 1;
        				} else {
        					_month++;
        				}
        			} else {
        				_day = _card.getBillDate() + Math.abs(i);
        			}
            	mgr.updateRepayDate(_card.getCardNumber(), _card.getNote(), DateUtil.formatDateString(_year, _month, _day), uuid);
        		} 
        	}
    	}
    } 
    
    /**
     * Rows come from queryBillDateRows as [uuid, repay date, bill date]. i follows the same cases
     * as in updateBillDate, but each stored repay date is compared with the new candidate.
     */
    public static void updateRepayDate(CardBean _card, int i) {
    	Calendar c = Calendar.getInstance();
    	MyMoneyManager m = MyMoneyManager.getInstance();
    	List<String[]> list = m.queryBillDateRows(_card.getCardNumber(),_card.getNote());
    	if (i > 0) {
    		if(list != null){
    			for(int j=0;j<list.size();j++){
    				String uuid = list.get(j)[0];
    				String repayDate = list.get(j)[1];
    				String billDate = list.get(j)[2];	
                	// Day i of the bill's month. If daysBetween against the stored repay date is
                	// below 15, the month is advanced once only, unlike updateBillDate.
                	String nextBill = DateUtil.formatDateString(Integer.parseInt(billDate.split("-")[0]), 
                			Integer.parseInt(billDate.split("-")[1]), i);
                	//另计算一个天数不足15天的
                	int _year = Integer.parseInt(billDate.split("-")[0]);
                	int _month = Integer.parseInt(billDate.split("-")[1]);
                	int days = DateUtil.daysBetween(nextBill,repayDate);
                	if (days < 15) {
            				if (_month == 12) {
            					_year++;
            					_month = 1;
            				} else {
            					_month++;
            				}
            			nextBill = DateUtil.formatDateString(_year,_month, i);
            		} 
                	m.updateRepayDate(_card.getCardNumber(), _card.getNote(), nextBill, uuid);
    			}
    		}
    	} else if (i == 0) {
    		if(list != null){
    			for(int j=0;j<list.size();j++){
    				String uuid = list.get(j)[0];
    				String repayDate = list.get(j)[1];
    				String billDate = list.get(j)[2];
                	int _year = Integer.parseInt(billDate.split("-")[0]);
                	int _month = Integer.parseInt(billDate.split("-")[1]);
                	c.set(_year, _month - 1, 1);
                	// pay_day is the bill month's last day. The same day number is reused when the
                	// date moves to the next month.
                	int pay_day = c.getActualMaximum(Calendar.DATE);	
                	String pay_date = DateUtil.formatDateString(_year, _month,pay_day);
                	int days = DateUtil.daysBetween(pay_date,repayDate);
                	if (days < 15) {
            				if (_month == 12) {
            					_year++;
            					_month = 1;
            				} else {
            					_month++;
            				}
            			pay_date = DateUtil.formatDateString(_year, _month,pay_day);
                	}
                	m.updateRepayDate(_card.getCardNumber(), _card.getNote(), pay_date, uuid);
    			}
    		}
    	} else {
        	if(list != null){
        		for(int j=0;j<list.size();j++){
        			String uuid = list.get(j)[0];
        			String repayDate = list.get(j)[1];	
                	// Same arithmetic as the negative branch of updateBillDate, but the base year
                	// and month come from the stored repay date instead of the bill date.
                	c.set(Integer.parseInt(repayDate.substring(0, 4)), Integer.parseInt(repayDate.substring(5, 7)) - 1, 1);
                	int _year = Integer.parseInt(repayDate.substring(0, 4));
        			int _month = Integer.parseInt(repayDate.substring(5, 7));
                	int _day = 0;
        			if (_card.getBillDate() == 0) {
        				if (_month == 12) {
        					_year += 1;
        					_month = 1;
        				} else {
        					_month++;
        				}
        				_day = Math.abs(_card.getRepayDate());
        			} else if (_card.getBillDate() + Math.abs(i) > c.getActualMaximum(Calendar.DATE)) {
        				_day = _card.getBillDate() + Math.abs(i) - c.getActualMaximum(Calendar.DATE);
        				if (_month == 12) {
        					_year += 1;
        					_month = 1;
        				} else {
        					_month++;
        				}
        			} else {
        				_day = _card.getBillDate() + Math.abs(i);
        			}
                	m.updateRepayDate(_card.getCardNumber(), _card.getNote(), DateUtil.formatDateString(_year, _month, _day), uuid);
        		} 
        		}
        	}
    }

	/**
	 * For every row from queryBillDateList, writes the same new date as both the period time and
	 * the bill date, keeping the bill's year and month. i=0 means the last day of that month;
	 * otherwise day i is used.
	 */
	public static void updateRemindDate(CardBean card, int i) {
		Calendar c = Calendar.getInstance();
		MyMoneyManager m = MyMoneyManager.getInstance();
		List<String[]> list = m
				.queryBillDateList(card.getCardNumber(), card.getNote());
		if (i == 0) {
			for (int j = 0; j < list.size(); j++) {
				String uuid = list.get(j)[0];
				String bill_date = list.get(j)[1];
				// The year and month for the month-end length are read from the bill date.
				c.set(Integer.parseInt(bill_date.substring(0, 4)), Integer.parseInt(bill_date.substring(5, 7)) - 1, 1);
				m.updatePeriodTimes(card.getCardNumber(), card.getNote(), bill_date
						.substring(0, 7)
						+ "-" + c.getActualMaximum(Calendar.DATE), uuid);
				m.updateBillDate(card.getCardNumber(), card.getNote(), bill_date
						.substring(0, 7)
						+ "-" + c.getActualMaximum(Calendar.DATE), uuid);
			}

		} else {
			for (int j = 0; j < list.size(); j++) {
				String uuid = list.get(j)[0];
				String bill_date = list.get(j)[1];
				// Single-digit days get a leading zero: i=5 on bill 2024-03-20 yields
				// "2024-03-05", and i=15 yields "2024-03-15".
				m.updatePeriodTimes(card.getCardNumber(), card.getNote(), bill_date
						.substring(0, 7)
						+ "-" + (i < 10 ? "0" + i : i), uuid);
				m.updateBillDate(card.getCardNumber(), card.getNote(), bill_date
						.substring(0, 7)
						+ "-" + (i < 10 ? "0" + i : i), uuid);
			}
		}
	}

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        // Only positive result codes are handled. Activity.RESULT_OK is -1 and RESULT_CANCELED is
        // 0, so both return here; child screens must reply with RESULT_FIRST_USER or above. data
        // must then carry a "result" extra.
        if(resultCode <= 0) {
        	return;
        }
        String s = data.getStringExtra("result");
        switch(reqCode){
        case 7 : // '\007'
            // Request 7 is the credit limit, shown as a thousands-formatted integer part and a
            // separate decimal part.
            creditLimitValue.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(s)));
            creditLimitSubValue.setText(AmountFormat.decimalPart(s));
            break;

        case 5: // '\005'
        	// Request 5 is the bill day, stored on the card; 0 is shown as the month-end label and
        	// any other value as the day with a suffix.
        	int i = Integer.parseInt(s);
        	card.setBillDate(i);
        	if (i == 0) {
        		billDateValue.setText("月末");
        	} else {
        		billDateValue.setText((new StringBuilder(String.valueOf(s))).append("日").toString());
        	}
            break;

        case 6: // '\006'
        	// Request 6 is the repayment day: 0 means month end, and a negative value means days
        	// after the bill day, so -3 shows as three days after the bill day.
        	int l = Integer.parseInt(s);
        	card.setRepayDate(l);
        	if (l == 0) {
        		repayDateValue.setText("月末");
        	} else if (l < 0) {
    	       	repayDateValue.setText("账单日后"+(0-l)+"天");
        	} else {
        		repayDateValue.setText((new StringBuilder(String.valueOf(s))).append("日").toString());
        	}
            break;

        case 9: // '\t'
        	// Request 9 is the balance of the type-2 layout, split the same way as the credit
        	// limit.
        	limitValue.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(s)));
        	limitSubValue.setText(AmountFormat.decimalPart(s));
        	break;

        case 10: // '\n'
            // Request 10 is the owner text, sent to whichever owner field belongs to the visible
            // layout.
            if(editType == 2) {
                noteValueTwo.setText(s);
            } else {
                noteValue.setText(s);
            }
            break;

        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dallanex_add_card_2_manual);
        DallanexActivityManager.getInstance().push(this);
        // A missing "type" extra gives 1, the credit layout.
        editType = getIntent().getIntExtra("type", 1);
        this.card = (CardBean) getIntent().getSerializableExtra("data");
        isNewCard = getIntent().getBooleanExtra("isnewcard", true);
        if (!this.isNewCard) {
        	MyMoneyManager mgr = MyMoneyManager.getInstance();
			// The current bill period is fetched with an empty note. Its day-of-month numbers
			// replace the card's days, e.g. a repay date of 2024-05-08 gives 8. A null period
			// leaves the card unchanged.
			BillPeriod bp = mgr.updateCurrentBill(this.card.getCardNumber(), "", this.card.getCardId(), this.card);
			if(bp != null) {
				this.card.setBillDate(Integer.parseInt(bp.getBillDate().split("-")[2]));
				this.card.setRepayDate(Integer.parseInt(bp.getRepayDate().split("-")[2]));
			}
        }

        // The title bar holds both the back area and the title text.
        skipResult = findViewById(R.id.title);
        backContainer = (LinearLayout) skipResult.findViewById(R.id.title_back);
        backButton = (TextView) skipResult.findViewById(R.id.tvTitle);
        backButton.setText(R.string.dallanex_addcard_title_manual);

        basicInfoLayout = (LinearLayout)findViewById(R.id.dallanex_addcard_visa_layout);
        detailInfoLayout = (LinearLayout)findViewById(R.id.dallanex_addcard_deposit_layout);
        billDateRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_billdate_layout);
        billDateValue = (TextView)findViewById(R.id.dallanex_addcard_billdate);
        repayDateRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_repayment_date_layout);
        repayDateValue = (TextView)findViewById(R.id.dallanex_addcard_repayment_date);
        creditLimitRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_visa_limit_layout);
        creditLimitValue = (TextView)findViewById(R.id.dallanex_addcard_visa_limit_header);
        creditLimitSubValue = (TextView)findViewById(R.id.dallanex_addcard_visa_limit_footer);
        validDateRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_visa_validtime_layout);
        validDateValue = (TextView)findViewById(R.id.dallanex_addcard_visa_validtime);
        noteRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_owner_layout);
        noteValue = (TextView)findViewById(R.id.dallanex_addcard_owner);
        limitRow = (RelativeLayout)findViewById(R.id.dallanex_addcard_deposit_balance_layout);
        limitValue = (TextView)findViewById(R.id.dallanex_addcard_deposit_balance_header);
        limitSubValue = (TextView)findViewById(R.id.dallanex_addcard_deposit_balance_footer);
        noteRowTwo = (RelativeLayout)findViewById(R.id.dallanex_addcard_deposit_owner_layout);
        noteValueTwo = (TextView)findViewById(R.id.dallanex_addcard_deposit_owner);
        saveButton = (Button)findViewById(R.id.dallanex_addcard_simple_save_btn);
        cancelButton = (Button)findViewById(R.id.dallanex_addcard_complex_save_btn);
        // Only the visible layout's rows get the listener, so rows of the hidden layout never
        // react to clicks.
        if(editType == 2) {
            detailInfoLayout.setVisibility(View.VISIBLE);
            basicInfoLayout.setVisibility(View.GONE);
            limitRow.setOnClickListener(clickListener);
            noteRowTwo.setOnClickListener(clickListener);
            if(!isNewCard) {
                limitValue.setText(AmountFormat.toIntegerPart(card.getCreditLimit()));
                limitSubValue.setText(AmountFormat.decimalPart(card.getCreditLimit()));
                noteValueTwo.setText(card.getOwner());
            } else {
                noteValueTwo.setText("");
            }
        } else {
            detailInfoLayout.setVisibility(View.GONE);
            basicInfoLayout.setVisibility(View.VISIBLE);
            billDateRow.setOnClickListener(clickListener);
            repayDateRow.setOnClickListener(clickListener);
            creditLimitRow.setOnClickListener(clickListener);
            validDateRow.setOnClickListener(clickListener);
            noteRow.setOnClickListener(clickListener);
            if(!isNewCard) {
                // An existing card is prefilled from the card read in onCreate, whose days may
                // just have been replaced by the current bill period.
                billDateValue.setText(DateUtil.formatDayLabel(card.getBillDate()));
                repayDateValue.setText(DateUtil.formatDayLabel(card.getRepayDate()));
                creditLimitValue.setText(AmountFormat.toIntegerPart(card.getCreditLimit()));
                creditLimitSubValue.setText(AmountFormat.decimalPart(card.getCreditLimit()));
                validDateValue.setText(DateUtil.formatWithSlash(card.getValidDate()));
                noteValue.setText(card.getOwner());
            } else {
                noteValueTwo.setText("");
            }
        }
        // These three views take the shared listener in both layouts.
        backContainer.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only Back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen with a slide-right animation, and the event is still passed
            // on to super.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_CARD_EDIT;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder)
    {
        return null;
    }
}
