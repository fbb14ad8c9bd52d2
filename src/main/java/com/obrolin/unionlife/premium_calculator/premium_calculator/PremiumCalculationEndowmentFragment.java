/*
 * Collects an applicant's age, sum assured, policy term, payment mode, occupation and optional
 * riders, looks up rates for the chosen plan code in Realm, and shows one net premium. The
 * lifecycle sets things up in order: onCreate reads the arguments, onCreateView opens Realm, binds
 * the views and builds the age spinner, and onActivityCreated loads the plan row and fills the
 * mode and occupation spinners. Choosing an age (from the spinner or the date picker) switches
 * between the child and adult sections and rebuilds the policy-term list. The occupation choice
 * rebuilds the rider list. On Calculate, validateForm runs first, then
 * calculatePlanSpecificPremium fills the shared premiumCalculationData step by step, because later
 * amounts read values stored by earlier ones.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.desarrollodroide.libraryfragmenttransactionextended.SlidingRelativeLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.premium_calculator.CalculatorActivity;
import com.obrolin.unionlife.premium_calculator.adapter.DetailAdapter;
import com.obrolin.unionlife.premium_calculator.data_model.BenefitRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.DetailModel;
import com.obrolin.unionlife.premium_calculator.data_model.DiscountSAModel;
import com.obrolin.unionlife.premium_calculator.data_model.OccupationRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.PaymentModel;
import com.obrolin.unionlife.premium_calculator.data_model.PremiumCalculationModel;
import com.obrolin.unionlife.premium_calculator.data_model.PremiumRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.ProductDetailModel;
import com.obrolin.unionlife.premium_calculator.misc.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ua.org.pritavia.zvalidations.Field;
import ua.org.pritavia.zvalidations.Form;
import ua.org.pritavia.zvalidations.validations.IsGreaterOrLess;
import ua.org.pritavia.zvalidations.validations.NotEmpty;

public class PremiumCalculationEndowmentFragment extends Fragment implements PremiumCalculations {
    /**
     * Parsed from the arguments in onCreate; they are the inclusive bounds of the age spinner's
     * entries.
     */
    int minage, maxage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.spinner_policy_term)
    Spinner policyTermSpinner;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    @BindView(R.id.policyTermLabel)
    TextView policyTermLabel;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView((R.id.chkbox_MIB))
    CheckBox chkbox_MIB;
    @BindView((R.id.chkbox_PWB))
    CheckBox chkbox_PWB;
    @BindView((R.id.chkbox_ci))
    CheckBox chkbox_ci;
    private ArrayAdapter adapter, ageAdapter;
    /**
     * Opened in onCreateView and closed in onDestroyView; every rate lookup and the plan query use
     * it, so they only work while the view exists.
     */
    private Realm realm;
    private String fragmentTitle = null;
    private String chosenPlan = null;
    /**
     * Null until an occupation is picked; calculateOccupationAmount uses it as the "pK" key.
     */
    private String occupation_Id = null;
    /**
     * Null until a policy term is picked. The term listener only overwrites it for positions above
     * 0, so it keeps the last real choice when the spinner is rebuilt.
     */
    private String chosenPolicyTerm = null;
    /**
     * "none" until the rider spinner picks a real entry, then the entry text. Only "ADB" and
     * "ADB/PWB/MIB" give a nonzero rider rate, and only "ADB" switches occupation loading to the
     * combined formula.
     */
    private String chosenRiderBenefit = "none";
    DetailAdapter detailAdapter;
    RecyclerView recyclerView;
    /**
     * Holds a single row of the plan limits built in onCreate, which the recycler view shows.
     */
    List<DetailModel> detailModelList = new ArrayList<>();
    /**
     * The ProductDetailModel row whose "code" equals chosenPlan, loaded in onActivityCreated. Its
     * entry ages, terms and minimum sum assured are strings that callers parse with
     * Integer.parseInt or Double.parseDouble.
     */
    private ProductDetailModel insurancePlanDetail;

    /**
     * Chooses the age source: true reads the age field set by the spinner, false recomputes from
     * the date picker. It starts false, so DOB mode applies until the age radio is clicked.
     */
    Boolean isAge = false;

    /**
     * Set by the age spinner or by a committed in-range date. setRiderBenefits and the policy-term
     * listener read this field even in DOB mode.
     */
    int age;
    /**
     * Spinner positions of 0 mean the placeholder entry is selected; validateForm rejects a 0 for
     * term, mode and occupation.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * A percentage (applied with a factor of 0.01 in calculateModeRebateAmount) taken from the
     * chosen payment mode.
     */
    private int paymentModeRate = 0;
    /**
     * Divides the yearly amounts into one instalment. It starts at 1, so a yearly figure stands
     * until a mode is chosen.
     */
    private int paymentModeDivider = 1;
    private int policyTermSelectedPosition = 0;
    /**
     * Shared by the etDOB and choose_dob listeners so that both open and close the same picker:
     * false while the picker is hidden.
     */
    private boolean toggle = false;
    /**
     * Reused across Calculate clicks. The click handler resets it first, and each calculate*
     * method reads the values that earlier steps stored in it.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();

    /**
     * Every limit is passed as text. minage and maxage must be integer strings, because onCreate
     * parses them and would throw NumberFormatException on anything else.
     */
    public static PremiumCalculationEndowmentFragment newInstance(String fragmentTitle, String planCode, String minage, String maxage, String minsum, String maxterm) {
        PremiumCalculationEndowmentFragment fragment = new PremiumCalculationEndowmentFragment();
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragmentTitle);
        args.putString("chosenPlan", planCode);
        args.putString("minAge", minage);
        args.putString("maxAge", maxage);
        args.putString("minSum", minsum);
        args.putString("maxTerm", maxterm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance. A missing
        // title falls back to the app name.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minAge = getArguments().getString("minAge", "");
        String maxAge = getArguments().getString("maxAge", "");
        String minSum = getArguments().getString("minSum", "");
        String term = getArguments().getString("maxTerm", "");

        // The "" defaults would make Integer.parseInt throw, so both age arguments are required.
        minage = Integer.parseInt(minAge);
        maxage = Integer.parseInt(maxAge);

        detailModelList.add(new DetailModel(minAge, maxAge,minSum, term));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        realm = Realm.getDefaultInstance();
        View view = inflater.inflate(R.layout.fragment_premium_calculation_e, container, false);
        // ButterKnife fills every @BindView field here, so no bound view may be touched before
        // this call.
        ButterKnife.bind(this, view);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        detailAdapter = new DetailAdapter(detailModelList, getActivity());
        recyclerView.setAdapter(detailAdapter);

        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);

        List<String> ageList = new ArrayList<>();


        // Checking the CI box prefills the CI amount with the plan's minimum sum assured and
        // enables the field. Unchecking it writes "0" and disables the field. The age handlers
        // call setChecked(false), which re-runs this listener only when the box was checked.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton group, boolean isChecked) {
                if (isChecked) {
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                } else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });

        // This list has no placeholder, so position 0 is a real age. For example, minage 18 and
        // maxage 20 give "18", "19" and "20".
        for (int i = minage; i <= maxage; i++) {
            ageList.add(String.valueOf(i));
        }

        ageAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.orderitem, ageList);

        agespinner.setAdapter(ageAdapter);

        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected row's text is the age itself, so it is parsed back into the age
                // field.
                TextView v = (TextView) view;

                etAGE.setText(String.format(Locale.US, "(Age : %s)", v.getText().toString()));

                age = Integer.parseInt(v.getText().toString());

                // Ages under 16 show the child section (PWB, MIB and proposer age) and hide CI.
                // The 16 branch and the 17-and-over branch take the same steps: show the adult
                // rider section, clear and uncheck CI, and show the CI card only when a term of at
                // least 5 was already chosen (for example, term "3" hides it and "10" shows it).
                if (age < 16) {
                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);
                } else if (age < 17) {
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    cibenefit.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    if (chosenPolicyTerm != null) {

                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.VISIBLE);
                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    } else {
                        cibenefit.setVisibility(View.GONE);
                    }
                } else {
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    cibenefit.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    if (chosenPolicyTerm != null) {

                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.VISIBLE);
                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    } else {
                        cibenefit.setVisibility(View.GONE);
                    }
                }

                // Rebuilds the term list for the new age. chosenPolicyTerm keeps its earlier
                // value, because the rebuilt spinner starts on the placeholder.
                setPolicyTerm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        return view;
    }

    /**
     * Age mode shows the spinner and hides every date control.
     */
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);
            etDOB.setVisibility(View.GONE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            isAge = true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);

        }
    };
    /**
     * DOB mode shows the date label and button, but the picker stays hidden until one of them is
     * clicked. The sections stay as the last age set them until a date is committed.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge = false;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the picker from offering dates after the current time.
        dob.setMaxDate(System.currentTimeMillis());


        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is cleared before each run. Progress 1 with the button disabled blocks
                // a second click while this one runs.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    // Only reached after validateForm passed, so the parses inside the calculation
                    // see checked input. The result is shown with two decimals: for example,
                    // 1234.5 becomes "Rs. 1234.50".
                    double netPremium = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", netPremium));
                    // Posting the scroll lets it run after the card that was just made visible is
                    // laid out, so the scroll reaches the new bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // Progress -1 shows the error state; 1200 ms later the button returns to
                    // normal and is enabled again.
                    calculate.setProgress(-1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculate.setProgress(0);
                            calculate.setEnabled(true);
                        }
                    }, 1200);
                }
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the picker. While the picker is open, a tap is handed to
                // choose_dob so that the date is committed in one place.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    // Closing here commits the picked date through choose_dob, whose click also
                    // hides the picker and flips the toggle.
                    choose_dob.performClick();
                    return;
                }
                toggle =!toggle;
            }
        });

        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first click opens the picker; the next click hides it and commits the picked
                // date.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");

                    // DatePicker months run from 0, hence the +1: year 1990, month 4, day 7 prints
                    // as "DOB : 1990-05-07".
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge()));
                    // Only an in-range age updates the age field, the sections and the term list.
                    // Otherwise etDOB gets the range error and the sections stay as they were.
                    if (validateAge()) {
                        age =  calculateAge();
                        // Same age brackets and the same steps as the age spinner, computed from
                        // the picker date.
                        if (calculateAge() < 16) {
                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                        } else if (calculateAge() < 17) {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (chosenPolicyTerm != null) {

                                if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                                    cibenefit.setVisibility(View.VISIBLE);
                                } else {
                                    cibenefit.setVisibility(View.GONE);
                                }
                            } else {
                                cibenefit.setVisibility(View.GONE);
                            }
                        } else {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (chosenPolicyTerm != null) {

                                if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                                    cibenefit.setVisibility(View.VISIBLE);
                                } else {
                                    cibenefit.setVisibility(View.GONE);
                                }
                            } else {
                                cibenefit.setVisibility(View.GONE);
                            }
                        }
                        setPolicyTerm();
                        // Clears any range error left by an earlier out-of-range date.
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                // Flips on every click, whether or not the date passed validation, so the next
                // click reopens the picker.
                toggle =!toggle;
            }
        });
    }

    /**
     * Rebuilds the term spinner as a placeholder followed by terms from 5 up to a plan-specific
     * maximum, using the age of the current mode. Any other plan code leaves only the placeholder,
     * so no term can be chosen.
     */
    private void setPolicyTerm() {
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select A Policy Term");
        Log.d("", chosenPlan);
        switch (chosenPlan) {
            case "E":
                int min_term = (isAge)? 5: 5;
                // For plan "E", max = max entry age − age + min term. Example: max entry 60, age
                // 30 and min term 5 give terms 5 through 35. A maximum below 5 leaves the loop
                // empty.
                int max_term = (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - ((isAge)? age: calculateAge())) + Integer.parseInt(insurancePlanDetail.getMin_term());
                for (int i = min_term; i <= max_term; i++) {
                    spinnerArray.add(String.valueOf(i));
                }
                break;
            case "AMB":
                int min_term_AMB = (isAge)? 5: 5;
                // For plan "AMB", d = max entry age − age. If d is below the max term, the top is
                // d + 5; otherwise it is the max term. Example with max entry 65 and max term 20:
                // age 40 gives d = 25, so the top is 20; age 55 gives d = 10, so the top is 15.
                int max_term_AMB = (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - ((isAge)? age: calculateAge()));
                max_term_AMB = max_term_AMB < Integer.parseInt(insurancePlanDetail.getMax_term()) ? Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - ((isAge)? age: calculateAge()) + 5 :Integer.parseInt(insurancePlanDetail.getMax_term());
                for (int i = min_term_AMB; i <= max_term_AMB; i++) {
                    spinnerArray.add(String.valueOf(i));
                }
                break;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        policyTermSpinner.setAdapter(adapter);
    }

    /**
     * The first flag is true when the occupation is in extra_adb_occupations, the second when it
     * is in extra_adb_occupations2. The choices are: neither flag gives ADB, ADB/PWB/MIB and None;
     * both give None only; the first alone gives ADB and None. The second flag has no effect
     * without the first.
     */
    private void setRiderBenefits(boolean isADB3, boolean isNoaddon) {
        String[] spinnerArray = !isADB3?
                new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"}
                :
                (isNoaddon? new String[]{"Select A Rider Benefit", "None"} :
                        new String[]{"Select A Rider Benefit", "ADB", "None"});


        // For both plans, ages above 59 (read from the age field) offer only None, whatever the
        // occupation.
        if("E".equals(chosenPlan)){
            if(age > 59){
                spinnerArray = new String[]{"Select A Rider Benefit", "None"};
            }
        }

        if("AMB".equals(chosenPlan)){
            if(age > 59){
                spinnerArray = new String[]{"Select A Rider Benefit", "None"};
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(adapter);
        // Position 0 maps to lowercase "none", unlike the "None" entry; both give a rider rate of
        // 0.
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenRiderBenefit = "none";
                if (position > 0) {
                    chosenRiderBenefit = ((TextView) view).getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Feeds the picker's year, zero-based month and day to Utils.getNearerBirthday. The picker is
     * read at each call, so a later date change alters every age derived here.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Realm's findFirst returns null when no row has this code. Validation and the
        // calculations dereference this field without checking.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();

        // These results stay bound to realm and are captured by the listeners below, which search
        // them on each selection.
        final RealmResults<PaymentModel> payingModes = realm.where(PaymentModel.class).findAll();
        final RealmResults<OccupationRateModel> occupationRate = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();

        List<String> payingModesArray = new ArrayList<>();
        payingModesArray.add("Select A Payment Mode");
        for (PaymentModel payingMode : payingModes) {
            payingModesArray.add(payingMode.getPayment_mode());
        }

        List<String> occupationsArray = new ArrayList<>();
        occupationsArray.add("Select An Occupation");
        for (OccupationRateModel occupation : occupationRate) {
            occupationsArray.add(occupation.getOccupation_type());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payingModesArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(adapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored even for the placeholder, so validateForm can see it. The
                // rate and divider change only for a real mode, so they keep the last real choice.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String pm = ((TextView) view).getText().toString();
                    // Both values are found by matching the mode's displayed name within
                    // payingModes.
                    paymentModeRate = PaymentModel.getRate(payingModes, pm);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, pm);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, occupationsArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(adapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String occupation = ((TextView) view).getText().toString();
                    // Matches the displayed occupation name back to its id within the plan's
                    // occupation rows.
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRate, occupation);

                    List<String> extraAdbOccupations = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> extraAdbOccupations2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    // The occupation's membership in two string-array resources decides which
                    // riders are offered.
                    setRiderBenefits(extraAdbOccupations.contains(occupation), extraAdbOccupations2.contains(occupation));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        policyTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                policyTermSelectedPosition = policyTermSpinner.getSelectedItemPosition();
                // The paying-term label mirrors the chosen policy term and is cleared when the
                // placeholder is picked.
                premiumPayingTermtv.setText("");
                if (position > 0) {
                    policyTermLabel.setError(null);
                    chosenPolicyTerm = ((TextView) view).getText().toString();
                    premiumPayingTermtv.setText(chosenPolicyTerm);
                }

                // The CI card shows only when a term is known, the age field is at least 16 and
                // the term is at least 5.
                if (chosenPolicyTerm != null) {

                    if (age >= 16) {

                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.VISIBLE);
                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    } else {
                        cibenefit.setVisibility(View.GONE);
                    }
                } else {
                    cibenefit.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Realm is closed before super. onCreateView opens a new instance, so a recreated view
        // gets a working realm again.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Checks run in this order and stop at the first failure, which marks its own field: age, then
     * sum assured and proposer age, then term, mode and occupation, then the CI bounds. A
     * NumberFormatException from any parse turns into false.
     */
    public boolean validateForm() {
        Activity screen = getActivity();

        // A new Form on each call means only the fields added in this call are validated.
        Form form = new Form(screen);

        boolean isValid = false;

        try {

            isValid = false;

            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return isValid;
            } else {
                etDOB.setError(null);
            }

            // The sum assured must be filled and is compared with the plan's minimum sum assured.
            // Proposer age is required only while the child section's proposer input is visible.
            form.addField(Field.using(sum_assured).validate(NotEmpty.build(screen)).validate(IsGreaterOrLess.build(screen, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(Field.using(proposer_age).validate(NotEmpty.build(screen)));
            }
            isValid = form.isValid();

            if (!isValid) {
                return isValid;
            }

            if (policyTermSelectedPosition == 0) {
                policyTermLabel.requestFocus();
                policyTermLabel.setError("Select a policy term.");
                return false;
            }
            policyTermLabel.setError(null);


            if (payingModeSelectedPosition == 0) {
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return false;
            }
            payingModeLabel.setError(null);

            if (occupationSelectedPosition == 0) {
                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return false;
            }
            occupationLabel.setError(null);

            // CI bounds apply only when the CI card is visible and the box is checked. The amount
            // must not exceed the sum assured or 5,000,000, and must reach the minimum sum
            // assured. For example, sum assured 1,000,000 with CI 2,000,000 fails the first check.
            if (cibenefit.getVisibility() == View.VISIBLE) {
                if (chkbox_ci.isChecked()) {
                    if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Sum Assured");
                        return false;
                    }

                    if (Double.parseDouble(ci.getText().toString()) > 5000000) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Rs. 5000000.");
                        return false;
                    }

                    if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at least Minimum Sum Assured");
                        return false;
                    }

                    ci.setError(null);
                }
            }

        } catch (NumberFormatException exception) {
            // For example, an empty CI field makes Double.parseDouble throw, and the form is
            // rejected without any field error.
            isValid = false;
        }
        return isValid;
    }

    private boolean validateAge() {

        // An empty DOB label counts as out of range in DOB mode.
        if(!isAge && etDOB.getText().toString().isEmpty()){
            return false;
        }

        // The local variable shadows the field so that DOB mode checks the picker's age rather
        // than the stored one.
        int age = (isAge)? this.age: calculateAge();
        return Utils.isWithInRange(age, Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    public double calculateciPremiumAmount() {
        // CI rates are always looked up under plan code "REG", whatever the chosen plan. They are
        // keyed by term and the age of the chosen mode.
        BenefitRateModel premiumRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", "REG")
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();
        // Unchecked CI keeps the amount at 0, so the result is 0. Otherwise result = CI × rate ÷
        // divider ÷ 1000: CI 1,000,000 with rate "2.5" and a monthly divider of 12 gives about
        // 208.33. A missing rate row also gives 0.
        double _ci = 0.0;
        if (premiumRate != null) {

            if(chkbox_ci.isChecked()){
                _ci = Double.parseDouble(ci.getText().toString());
            }

            _ci = (_ci * Double.parseDouble(premiumRate.getRate())) / premiumCalculationData.getPaymentModeDivider() / 1000.0;

        }
        return _ci;
    }

    @Override
    public double calculateTabularRateAmount() {
        // Reads the age and term stored by calculatePlanSpecificPremium. The result is per
        // thousand of sum assured: sum assured 500,000 with rate "45" gives 22,500. A missing row
        // gives 0 without any error.
        PremiumRateModel premiumRate = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();

        if (premiumRate != null) {
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRate.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateLargeSumRebateAmount() {
        // Matches the band whose from_sa is at most, and to_sa at least, the sum assured. Sum
        // assured 2,000,000 in a band with rate "2" gives 2,000 × 2 = 4,000. Outside every band
        // the rebate is 0.
        DiscountSAModel largeSumDiscountRate = realm.where(DiscountSAModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                .findFirst();
        if (largeSumDiscountRate != null) {
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(largeSumDiscountRate.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateModeRebateAmount() {
        // Needs the tabular and large-sum amounts already stored. It applies the mode percentage
        // to their difference: (22,500 − 4,000) × 5 × 0.01 = 925.
        return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate() * 0.01;
    }

    @Override
    public double calculatePremiumAmount() {
        // The mode amount is added, so its sign depends on the stored mode rate. Continuing the
        // example: 22,500 − 4,000 + 925 = 19,425.
        return premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount();
    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    @Override
    public double calculateRiderBenefitAmount() {
        // The per-thousand rate is 1 for "ADB", 2 for "ADB/PWB/MIB", and 0 for "None" or "none".
        double rate = 0.0;
        switch (chosenRiderBenefit) {
            case "ADB":
                rate = 1.0;
                break;
            case "ADB/PWB/MIB":
                rate = 2.0;
                break;
        }

        // The sum assured counts only up to 10,000,000: a sum assured of 15,000,000 with
        // "ADB/PWB/MIB" gives 10,000,000 × 2 × 0.001 = 20,000.
        double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();

        return sa * rate * 0.001;
    }

    @Override
    public double calculatePwbAmount() {
        // The term key is the years left until the child reaches 16 (for example, a child of 6
        // gives "10"), and the row is keyed by the proposer's typed age. The result is a
        // percentage of the premium already stored: 19,425 × 3 × 0.01 = 582.75 for rate "3".
        int policyTermYear = 16- (isAge? this.age: calculateAge());
        BenefitRateModel premiumRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(policyTermYear))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (premiumRate != null) {
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(premiumRate.getRate()) * 0.01;
        }
        return 0.0;
    }

    @Override
    public double calculteMibAmount() {
        // Uses the same term and proposer-age keys as PWB, but is charged per thousand of the
        // capped sum assured instead of on the premium.
        int policyTermYear = 16- (isAge? this.age: calculateAge());
        BenefitRateModel premiumRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(policyTermYear))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (premiumRate != null) {

            double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
            return sa * Double.parseDouble(premiumRate.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateOccupationAmount(boolean isAdb3) {
        // With isAdb3 (the rider is exactly "ADB"), the amount is the capped sum assured × extra
        // ADB rate plus the full sum assured × occupation extra rate, both scaled by term ÷ paying
        // term and per thousand. The float cast keeps that ratio from being truncated, and since
        // the paying term is set equal to the term here, the ratio is 1. Without ADB, only the
        // occupation extra on the full sum assured applies.
        OccupationRateModel premiumRate = realm.where(OccupationRateModel.class).equalTo("pK", occupation_Id).findFirst();
        if (premiumRate != null) {
            if (isAdb3) {
                double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
                Double adbAmount = sa
                        * Double.parseDouble(premiumRate.getExtra_adb_rate()) *
                        ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                Double saAmount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRate.getOccupation_extra_rate()) *
                        ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                return adbAmount + saAmount;
            } else {
                return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRate.getOccupation_extra_rate()) * 0.001;
            }
        }
        return 0.0;
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Adds the yearly premium and every add-on, then splits the total into one instalment: for
        // example, a total of 21,000 with divider 12 gives 1,750.
        return (premiumCalculationData.getPremiumAmount() + premiumCalculationData.getRiderBenefitAmount()
                + premiumCalculationData.getPwbAmount() + premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount())
                / premiumCalculationData.getPaymentModeDivider();
    }

    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    @Override
    public double calculatePlanSpecificPremium() {
        // Copies the form and the current selections into the model before any amount is computed.
        // chosenPolicyTerm holds a real term, because validateForm rejected the placeholder.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge? this.age: calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        premiumCalculationData.setPolicyTerm(Integer.parseInt(chosenPolicyTerm));
        // The premium paying term is always the policy term for these plans.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            // The proposer age is read only while the child section's input is shown; for adults
            // it is 0.
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }

        // These four steps must stay in this order: the mode rebate reads the tabular and
        // large-sum amounts, and the premium reads all three.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());

        // The adult rider applies only while its section is visible; PWB and MIB apply only for
        // the child section and only when their box is checked. PWB reads the premium stored just
        // above.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0.0D);
        }

        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0.0D);
        }

        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0.0D);
        }
        // Only the exact text "ADB" selects the combined occupation formula; "ADB/PWB/MIB" uses
        // the plain occupation extra.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB")));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());

        Log.d("CALCULATION E", premiumCalculationData.toString());
        // The CI amount is computed after the model is logged and is added only to the returned
        // value, so neither the log nor premiumCalculationData includes it.
        // calculateciPremiumAmount already splits it by the mode divider.
        Double new_ci = (chkbox_ci.isChecked())?  calculateciPremiumAmount(): 0;
        return premiumCalculationData.getNetPremiumAmount() + new_ci;
    }

}
