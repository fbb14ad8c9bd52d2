/*
 * Collects five whole numbers (retirement age, monthly salary, personal expenses, PWC and deposit
 * rate) and, on a button press, turns them into one monthly amount shown in a card. The click
 * handler reads and checks the text, parses it into the int fields, then builds the long sums step
 * by step: twelve months of both expenses over the age, divided back by the age, taken as a
 * deposit percentage and split over twelve months. Every text field and the button hide the soft
 * keyboard through hideKeyboard. The salary is read and parsed but takes no part in the result.
 */
package com.obrolin.unionlife.humanindex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.obrolin.unionlife.R;

public class HumanIndexActivity extends AppCompatActivity {

    EditText mRetirement, mSalary, mPersonalExpense, mPWC, mDeposit;
    Button mCalculate;
    TextView mTextView;
    CardView mCardView;
    /**
     * Raw text from the five fields, read again on every click, so each press overwrites the
     * previous values.
     */
    String sAge, sSalary, sPersonal, sPWC, sDeposit;
    int iAge, iSalary, iPersonal, iPWC, iDeposit;
    /**
     * Intermediate results kept in long; only mMonth reaches the screen.
     */
    long total_personal_exp, total_pwc_exp, total_exp, mAnnual, mYearly, mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_human_index);

        mRetirement = findViewById(R.id.retirement_age);
        mSalary = findViewById(R.id.monthly_salary);
        mPersonalExpense = findViewById(R.id.personal_expenses);
        mPWC = findViewById(R.id.pwc);
        mDeposit = findViewById(R.id.deposit_rate);
        mCalculate = findViewById(R.id.btn_calculate);
        mCardView = findViewById(R.id.cv_netAmount);
        mTextView = findViewById(R.id.tv_netAmount);

        //hide virtual keyboard after focus is lost from edit text
        mRetirement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(view);
                }
            }
        });
        mSalary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(view);
                }
            }
        });
        mPersonalExpense.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(view);
                }
            }
        });
        mPWC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(view);
                }
            }
        });
        mDeposit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(view);
                }
            }
        });

        mCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own window token is used, so the keyboard closes whichever field
                // had focus.
                hideKeyboard(view);

                sAge = mRetirement.getText().toString();
                sSalary = mSalary.getText().toString();
                sPersonal = mPersonalExpense.getText().toString();
                sPWC = mPWC.getText().toString();
                sDeposit = mDeposit.getText().toString();

                // Empty fields, numbers past int's range and a retirement age of 0 are rejected.
                if (sAge.length()<1 || sSalary.length()<1 || sPersonal.length()<1 || sPWC.length()<1 || sDeposit.length()<1){
                    Toast.makeText(HumanIndexActivity.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Parsing stops at the first bad field and the return skips every later
                        // step, so any earlier result stays on screen unchanged.
                        iAge = Integer.parseInt(sAge);
                        iSalary = Integer.parseInt(sSalary);
                        iPersonal = Integer.parseInt(sPersonal);
                        iPWC = Integer.parseInt(sPWC);
                        iDeposit = Integer.parseInt(sDeposit);
                    } catch (NumberFormatException e) {
                        Toast.makeText(HumanIndexActivity.this, "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (iAge == 0) {
                        Toast.makeText(HumanIndexActivity.this, "Retirement age should be more than 0", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The product is computed in long, so large expenses do not wrap.
                    total_personal_exp = (long) iPersonal * 12 * iAge;
                    total_pwc_exp = (long) iPWC * 12 * iAge;
                    total_exp = total_personal_exp + total_pwc_exp;
                    // Dividing by iAge cancels the multiplication by age, so this is 12 × (personal
                    // + pwc). Example: 5000 and 2000 at age 60 give 3,600,000 + 1,440,000 =
                    // 5,040,000, then 84,000.
                    mAnnual = total_exp / iAge;
                    // mAnnual / 100 truncates before the rate is applied: 84,000 at rate 5 gives
                    // 840 × 5 = 4,200, and 84,050 would give the same 4,200.
                    mYearly = (mAnnual / 100) * iDeposit;
                    // Integer division drops any remainder: 4,200 gives 350, which is shown as
                    // Rs.350.
                    mMonth = (mYearly / 12);
                    mTextView.setText("Rs."+ String.valueOf(mMonth));
                    // The card is only ever made visible here; a later rejected input leaves it
                    // showing the last result.
                    mCardView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //virtual keyboard hide
    public void hideKeyboard(View view){
        // Works with any view attached to this window, since only its window token is needed; the
        // flags value of 0 requests no special hiding condition.
        InputMethodManager inputMethodManager = (InputMethodManager)  this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
