/*
 * Collects a child's age, the proposer's age, the sum assured, a payment mode, an occupation and
 * optional CI, PWB and MIB riders, then computes and shows one plan's periodic premium from rate
 * tables in Realm. newInstance packs the plan limits as string arguments and onCreate parses them.
 * onCreateView opens Realm and builds the age spinner, onActivityCreated loads the plan row and
 * the payment-mode and occupation spinners, and onViewCreated wires the calculate and DOB buttons.
 * Each age entry path updates the shared age, the policy and premium-paying term text (plan max
 * term minus age) and whether the CI section shows. On calculate, validateForm gates
 * calculatePlanSpecificPremium, which fills premiumCalculationData in a fixed order so each
 * calculate method reads amounts stored by the earlier ones.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.desarrollodroide.libraryfragmenttransactionextended.SlidingRelativeLayout;
import com.hornet.dateconverter.CalendarView.Calendar;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;
import com.hornet.dateconverter.TimePicker.TimePickerDialog;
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
import java.util.List;
import java.util.Locale;

import ua.org.pritavia.zvalidations.Field;
import ua.org.pritavia.zvalidations.Form;
import ua.org.pritavia.zvalidations.validations.IsGreaterOrLess;
import ua.org.pritavia.zvalidations.validations.NotEmpty;

/**
 * Of the listener interfaces, only the date dialog callback carries logic; onClick, onTimeSet and
 * onDateClick have empty bodies. The PremiumCalculations methods are driven from
 * calculatePlanSpecificPremium.
 */
public class PremiumCalculationChildEndowmentFragment extends Fragment implements PremiumCalculations,
        View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, Calendar.OnDateSetListener {
    /**
     * Entry-age bounds parsed from the arguments in onCreate; the age spinner lists every whole
     * age from minage to maxage inclusive.
     */
    int maxage;
    int minage;
    /**
     * The child's age as last set by the age spinner or a confirmed date; an out-of-range date
     * from the dialog resets it to 0. In age mode this is the value validated and priced.
     */
    int age;


    /**
     * Every value travels as a string; onCreate parses only the two ages as ints, while minSum and
     * maxTerm go unparsed into the detail row.
     */
    public static PremiumCalculationChildEndowmentFragment newInstance(String pageTitle,
                                                                 String planCode,
                                                                 String entryAge,
                                                                 String maxEntryAge,
                                                                       String minSumAssured,
                                                                 String maxPolicyTerm
                                                                 ) {
        PremiumCalculationChildEndowmentFragment premiumCalculatorFragment = new PremiumCalculationChildEndowmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentTitle", pageTitle);
        bundle.putString("chosenPlan", planCode);
        bundle.putString("minAge", entryAge);
        bundle.putString("maxAge", maxEntryAge);
        bundle.putString("minSum", minSumAssured);
        bundle.putString("maxTerm", maxPolicyTerm);
        premiumCalculatorFragment.setArguments(bundle);
        return premiumCalculatorFragment;
    }

    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.spinner_policy_term)
    TextView policyTermtv;
    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;

    //-----initializing check boxes
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    //--------etfield for ci
    @BindView(R.id.et_cibenefit)
    EditText ci;

    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.dobbtnbs)
    RadioButton dobbtnbs;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;


    DetailAdapter detailAdapter;
    RecyclerView recyclerView;
    /**
     * Holds the single DetailModel built in onCreate, which the recycler view set up in
     * onCreateView displays.
     */
    List<DetailModel> detailModelList=new ArrayList<>();


    private String fragmentTitle = null;
    private String chosenPlan = null;
    /**
     * Primary key of the chosen occupation row, taken from the spinner text;
     * calculateOccupationAmount looks up the rate by it.
     */
    private String occupation_Id = null;
    private FragmentActivity myContext;
    private Realm realm;
    private ProductDetailModel insurancePlanDetail;
    /**
     * True only while age mode is active; each age read for validation and pricing uses age when
     * true and the date picker's age when false.
     */
    Boolean isAge =false;

    /**
     * Position 0 is the prompt item in both spinners, so 0 means nothing chosen yet and
     * validateForm rejects it.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;

    private int paymentModeRate = 0;
    /**
     * Starts at 1 so the divisions by the mode divider in the CI and periodic formulas never
     * divide by zero before a mode is picked; picking the prompt again keeps the last real mode's
     * rate and divider.
     */
    private int paymentModeDivider = 1;

    /**
     * Whether the date picker is open; both the etDOB and choose_dob click handlers read and flip
     * it.
     */
    private boolean toggle = false;

    /**
     * One model reused across calculations and reset at the start of each calculate click.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();
    private ArrayAdapter adapter;
    private ArrayAdapter ageAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument getString returns the default only when the key is absent or null, so
        // the title falls back to the app name in that case.
        fragmentTitle = getArguments().getString("fragmentTitle", this.getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minage = getArguments().getString("minAge", "");
        String maxage = getArguments().getString("maxAge", "");
        String minsum = getArguments().getString("minSum", "");
        String maxterm = getArguments().getString("maxTerm", "");
        // Both bounds must be numeric strings; the empty default would make parseInt throw
        // NumberFormatException here.
        this.minage  = Integer.parseInt(minage);
        this.maxage = Integer.parseInt(maxage);
        // The detail row keeps the raw argument strings, while validation and the term fields read
        // the same limits from the Realm plan row instead.
        detailModelList.add(new DetailModel(minage,maxage,minsum,maxterm));
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to extend FragmentActivity, otherwise attaching
        // throws ClassCastException.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    //----------Radio buttons onclick---------------
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            // A checked agebtn shows the age layout and leaves the switch at the break inside the
            // if.
            case R.id.agebtn:   if (checked) {
                                    doblinear.setVisibility(View.GONE);
                                    agelinear.setVisibility(View.VISIBLE);
                                    break;
                                }
                                // an unchecked age button falls through to the DOB branch
            case R.id.dobbtn:   if (checked)
                                    agelinear.setVisibility(View.GONE);
                                // This line runs whether or not the button is checked; only hiding
                                // agelinear depends on the checked state.
                                doblinear.setVisibility(View.VISIBLE);
                                break;
        }
    }


    /**
     * Age mode shows the age text, spinner and card and hides every DOB widget including the
     * picker, so the spinner's value becomes the one validated.
     */
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.GONE);
            etDOB.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            isAge=true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);
        }
    };


    /**
     * Picker-date mode shows the DOB text and its button but leaves the picker's visibility to the
     * toggle handled in onViewCreated; isAge false makes validation read the picker's date.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge=false;
        }
    };


    /**
     * Dialog-date mode hides the picker and its button, then opens the date dialog with this
     * fragment as listener, so the chosen date comes back through onDateSet.
     */
    View.OnClickListener third_radio_listener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge=false;
            DatePickerDialog.newInstance(PremiumCalculationChildEndowmentFragment.this).show(getFragmentManager(), "DatePickerDialog");
        }
    };


    /**
     * Converts the dialog's date with DateConverter, copies it into the Gregorian picker, shows it
     * with the age, and on a valid age sets the terms and CI section the same way the choose_dob
     * handler does.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        DateConverter dateConverter = new DateConverter();
        // monthOfYear is passed one-based to getEnglishDate; the returned month is then treated as
        // zero-based, handed straight to updateDate and printed with one added.
        Model date = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth);
        int y = date.getYear();
        // The rest of the fragment reads the child's age from the Gregorian picker.
        dob.updateDate(date.getYear(), date.getMonth(), date.getDay());
        // The age in this text comes from the converted date fields directly, not from the picker.
        etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", date.getYear(), date.getMonth() + 1, date.getDay(), calculateAgeBS(date.getYear(), date.getMonth(), date.getDay())));
        // etDOB was filled on the previous line, so validateAgeBS's non-empty check passes here
        // and only the age range decides.
        boolean isValidAge = validateAgeBS(date.getYear(), date.getMonth(), date.getDay());
        if (isValidAge) {
            // updateDate above must run first because calculateAge reads the picker; both branches
            // below then subtract this same age. Example: max term 25 and age 9 give 16 in both
            // term fields.
            age = calculateAge();
            etDOB.setError(null);
            int diff = Integer.parseInt(insurancePlanDetail.getMax_term());
            if (isAge){
                diff = diff - age;
            }
            else {
               diff=diff-calculateAge();
            }
            policyTermtv.setText(String.valueOf(diff));
            premiumPayingTermtv.setText(String.valueOf(diff));

            // Under 16 the CI section is hidden; from 16 it shows only when the term is at least
            // 5, e.g. age 17 with max term 21 gives 4 and hides it. Both paths reset the amount to
            // 0 and uncheck the box, which also disables the field when it was checked.
            if(calculateAgeBS(date.getYear(), date.getMonth(), date.getDay())<16 ){
                ci.setText("0");
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
            }
            else{
                cibenefit.setVisibility(View.VISIBLE);
                ci.setText("0");
                chkbox_ci.setChecked(false);
                if (diff>=5) {
                    cibenefit.setVisibility(View.VISIBLE);
                }
                else{
                    cibenefit.setVisibility(View.GONE);
                }
            }
        } else {
            etDOB.requestFocus();
            // Clearing the text makes validateAge fail later too, and age 0 stops a stale spinner
            // age from standing in.
            etDOB.setText("");
            age = 0;
            etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance opened here is closed in onDestroyView; every rate lookup in this fragment
        // goes through it.
        realm = Realm.getDefaultInstance();
        final View view = inflater.inflate(R.layout.fragment_premium_calculation_ce, container, false);
        ButterKnife.bind(this, view);
        recyclerView=view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter=new DetailAdapter(detailModelList,getActivity());
        recyclerView.setAdapter(detailAdapter);
        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);
        dobbtnbs.setOnClickListener(third_radio_listener);

        List<String> list = new ArrayList<>();
        // Checking CI fills the amount with the plan's minimum sum assured and enables editing;
        // unchecking resets it to 0 and disables it. The age handlers' setChecked(false) triggers
        // this only when the box was checked.
        chkbox_ci.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

                                                 @Override
                                                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                     if (isChecked){
                                                         ci.setText(insurancePlanDetail.getMin_sum_assured());
                                                         ci.setEnabled(true);
                                                     }

                                                     else{
                                                         ci.setText("0");
                                                         ci.setEnabled(false);
                                                     }

                                                 }
                                             }

        );

        // Adds one entry per whole age, e.g. bounds 0 and 12 give the 13 strings 0 to 12; if
        // minage exceeds maxage the list stays empty.
        for (int i=minage;i<=maxage;i++){
            String entry = String.valueOf(i);
            list.add(entry);
        }
        ageAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.orderitem, list);
        agespinner.setAdapter(ageAdapter);
        // Fires on every selection, including the first one after layout and while a date mode is
        // shown, and sets age each time; it reads insurancePlanDetail, which is only loaded in
        // onActivityCreated.
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView v=(TextView) view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)", v.getText().toString()));
                age = Integer.parseInt(v.getText().toString());
                // The term is the plan's max term minus the selected age, e.g. 25 - 8 = 17,
                // written to both the policy and premium-paying term fields.
                int diff = Integer.parseInt(insurancePlanDetail.getMax_term())-Integer.parseInt(v.getText().toString());
                policyTermtv.setText(String.valueOf(diff));
                premiumPayingTermtv.setText(String.valueOf(diff));

                // Same CI rule as the date handlers: hidden under 16, otherwise shown only for a
                // term of 5 or more, with the amount reset and the box unchecked either way.
                if(age<16 ){
                    ci.setText("0");
                    chkbox_ci.setChecked(false);

                        cibenefit.setVisibility(View.GONE);

                }
                else{
                        cibenefit.setVisibility(View.VISIBLE);
                        ci.setText("0");
                        chkbox_ci.setChecked(false);
                        if (diff>=5) {
                            cibenefit.setVisibility(View.VISIBLE);
                        }
                        else{
                            cibenefit.setVisibility(View.GONE);
                        }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caps the picker at the current time so no future birth date can be chosen.
        dob.setMaxDate(System.currentTimeMillis());
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the model first keeps amounts from a previous run out of this one.
                premiumCalculationData.reset();
                // Progress 1 shows the button busy, and disabling it blocks repeat clicks until
                // one of the branches below re-enables it.
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                boolean isValid = validateForm();
                if (isValid) {
                    double netPlanAmount = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    // Two decimals in US format, e.g. 8184.5 shows as Rs. 8184.50.
                    String netAmount = String.format(Locale.US, "Rs. %.2f", netPlanAmount);
                    tv_netPremium.setText(netAmount);
                    // Posted so the scroll runs after the newly visible result card has been laid
                    // out.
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
                // The picker open/closed state is shared with choose_dob.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    // Closing here commits the picked date through choose_dob, whose click also
                    // hides the picker and flips the toggle.
                    choose_dob.performClick();
                    return;
                }
                toggle = !toggle;
            }
        });

        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click opens the picker and the second closes it and commits the date;
                // the toggle flips at the end of every click.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");
                    // Written before validation, so an out-of-range date stays visible in etDOB
                    // next to its error.
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)",
                            dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge()
                    ));

                    boolean isValidAge = validateAge();
                    if (isValidAge) {
                        age = calculateAge();
                        etDOB.setError(null);
                        // age was set from calculateAge just above, so both branches subtract the
                        // same value.
                        int diff = Integer.parseInt(insurancePlanDetail.getMax_term());
                        if (isAge){
                            diff = diff - age;
                        }
                        else {
                            diff=diff-calculateAge();
                        }
                        policyTermtv.setText(String.valueOf(diff));
                        premiumPayingTermtv.setText(String.valueOf(diff));

                        // Same CI rule as in onDateSet, applied to the picker's age and the term
                        // just computed.
                        if(calculateAge()<16 ){
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                        }
                        else{
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (diff>=5) {
                                cibenefit.setVisibility(View.VISIBLE);
                            }
                            else{
                                cibenefit.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Unlike onDateSet, the text and age are kept here, but validateForm
                        // re-checks the range and stops the calculation.
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                toggle = !toggle;
            }
        });
    }


    /**
     * Passes the picker's year, zero-based month and day to Utils.getNearerBirthday.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    /**
     * Same as calculateAge but for a date given directly; onDateSet passes the converted date's
     * fields.
     */
    private int calculateAgeBS(int year, int month, int dayOfMonth) {
        return Utils.getNearerBirthday(year, month, dayOfMonth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findFirst gives the plan row whose code matches the chosen plan; its entry ages, minimum
        // sum assured and max term drive validation and the term fields.
        insurancePlanDetail = realm.where(ProductDetailModel.class)
                .equalTo("code", chosenPlan)
                .findFirst();

        // All payment modes are listed, while occupations are limited to the chosen plan.
        final RealmResults<PaymentModel> payingModes = realm.where(PaymentModel.class).findAll();
        final RealmResults<OccupationRateModel> occupationRates = realm.where(OccupationRateModel.class)
                .equalTo("plan_code", chosenPlan)
                .findAll();
        List<String> payingModeOptions = new ArrayList<>();
        // The prompt at index 0 shifts every real option to position 1 or later, which the
        // position > 0 checks and validateForm's checks for 0 depend on.
        payingModeOptions.add("Select A Payment Mode");
        for (PaymentModel pMode : payingModes) {
            payingModeOptions.add(pMode.getPayment_mode());
        }

        List<String> occupationOptions = new ArrayList<>();
        occupationOptions.add("Select An Occupation");
        for (OccupationRateModel pMode : occupationRates) {
            // The spinner shows each occupation's primary key, and the selected text is later used
            // as occupation_Id.
            occupationOptions.add(pMode.getpK());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, payingModeOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(dataAdapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored even for the prompt, so reselecting it makes validateForm fail again.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String name = ((TextView) view).getText().toString();
                    // Rate and divider come from PaymentModel helpers given the captured results
                    // and the displayed mode name.
                    paymentModeRate = PaymentModel.getRate(payingModes, name);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> occupationDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, occupationOptions);
        occupationDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationDataAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    // The displayed text is the row's pK, so it can be used directly as the lookup
                    // key.
                    occupation_Id = ((TextView) view).getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    @Override
    public void onDateClick(View calendarView, int engYear, int engMonth, int engDay) {

    }

    @Override
    public void onResume() {
        // After the super call the host is cast to CalculatorActivity, so only that activity can
        // host this fragment; the title is the one read from the arguments in onCreate.
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Closes the instance from onCreateView; Realm objects read through it, such as
        // insurancePlanDetail, cannot be accessed after this.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, putting the error
     * on the related view; true means every check passed.
     */
    public boolean validateForm() {
        boolean isValid=false;






        final Activity activity = getActivity();
        Form form = new Form(activity);
        try {
            // Age is checked first and outside the Form, so a bad age is the only error shown even
            // when other fields are also wrong. parseInt of the entry-age strings may throw, which
            // the catch below turns into false.
            boolean isValidAge = validateAge();
            if (!isValidAge) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                isValid = false;
                return isValid;
            } else {
                etDOB.setError(null);
            }

            // Sum assured must be filled and pass IsGreaterOrLess against the plan's minimum sum
            // assured; parsing that minimum happens inside the try.
            form.addField(Field.using(sum_assured)
                    .validate(NotEmpty.build(activity))
                    .validate(IsGreaterOrLess.build(activity, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true))
            );
            form.addField(Field.using(proposer_age)
                    .validate(NotEmpty.build(activity))
            );

            isValid = form.isValid();
            if(!isValid){
                return false;
            }

            // Both spinners are checked only after the Form fields pass, and a prompt still
            // selected is reported on its label.
            if (payingModeSelectedPosition == 0) {
                isValid = false;
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return isValid;
            } else {
                payingModeLabel.setError(null);
            }

            if (occupationSelectedPosition == 0) {
                isValid = false;
                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return isValid;
            } else {
                occupationLabel.setError(null);
            }

            // CI amounts are checked only when the section is visible and the box is checked, in
            // this order: at most the sum assured, at most 5E06 (5,000,000), at least the minimum
            // sum assured. Example: sum assured 300000 with CI 400000 fails the first check.
            if (cibenefit.getVisibility() == View.VISIBLE) {
                if(chkbox_ci.isChecked()){
                    if (Double.parseDouble(ci.getText().toString())>Double.parseDouble(sum_assured.getText().toString())){
                        isValid = false;
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Sum Assured");
                        return isValid;
                    }
                   else if (Double.parseDouble(ci.getText().toString())>5E06) {
                        isValid = false;
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Rs. 5000000.");
                        return isValid;
                    }
                    else if (Double.parseDouble(ci.getText().toString())<Double.parseDouble(insurancePlanDetail.getMin_sum_assured())){
                        isValid = false;
                        ci.requestFocus();
                        ci.setError("CI Amount should be at least Minimum Sum Assured");
                        return isValid;
                    }
                    else {
                        ci.setError(null);
                    }
                }

            }


        } catch (NumberFormatException e) {
            // Any unparsable number, such as an empty CI or sum-assured field, lands here and
            // gives false without setting an error message.
            isValid = false;
        }

        return isValid;
    }

    private boolean validateAge() {
        // Uses the spinner age in age mode and the picker's date otherwise. Empty DOB text fails
        // outside age mode.
        return (isAge || !etDOB.getText().toString().isEmpty()) && Utils.isWithInRange(isAge?age:calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    /**
     * Called only from onDateSet with the converted date; outside age mode the age comes from
     * those fields rather than from the picker.
     */
    private boolean validateAgeBS(int year, int month, int day) {
        return !etDOB.getText().toString().isEmpty() && Utils.isWithInRange(isAge?age:calculateAgeBS(year, month, day), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    /**
     * Returns zero in this fragment.
     */
    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    /**
     * Returns zero; calculatePlanSpecificPremium stores it, but calculatePremiumAmount does not
     * subtract it.
     */
    @Override
    public double calculateModeRebateAmount() {
        return 0;
    }

    /**
     * Returns zero, so the rider part of the periodic premium adds nothing.
     */
    @Override
    public double calculateRiderBenefitAmount() {
        return 0;
    }

    /**
     * Looks up the occupation row by occupation_Id and returns zero if no row matches. The rates
     * are per mille of the sum assured; calculatePlanSpecificPremium only passes false.
     */
    @Override
    public double calculateOccupationAmount(boolean extraAdb) {
        OccupationRateModel oRate = realm.where(OccupationRateModel.class)
                .equalTo("pK", occupation_Id)
                .findFirst();
        if (oRate != null) {
            // The term ratio is cast to float so integer division does not truncate it, e.g. PT 15
            // and PPT 10 give 1.5, not 1. With SA 500000 and an extra ADB rate of 1, the ADB part
            // is 500000 * 1 * 1.5 * 0.001 = 750, with SA capped at 1E07.
            if (extraAdb) {
                //getAdb (which may or may not be paid) + occupation extra amount
                Double adb = (premiumCalculationData.getSumAssuredAmount()>1E07?1E07:premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(oRate.getExtra_adb_rate()) *
                        (premiumCalculationData.getPolicyTerm() / (float) premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                Double ex = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(oRate.getOccupation_extra_rate()) *
                        (premiumCalculationData.getPolicyTerm() / (float) premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                return adb + ex;
            } else {
                // Example: SA 500000 and an occupation rate of 1.5 give 500000 * 1.5 * 0.001 =
                // 750.
                return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(oRate.getOccupation_extra_rate()) * 0.001;
            }

        }
        return 0;
    }

    /**
     * Matches plan, entry age and term as strings, because the query compares String.valueOf of
     * the ints. A missing row gives zero; otherwise the rate is per mille, e.g. SA 500000 at rate
     * 60 gives 30000.
     */
    @Override
    public double calculateTabularRateAmount() {
        PremiumRateModel tabularRate = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();
        if (tabularRate != null) {

            return (premiumCalculationData.getSumAssuredAmount() ) * Double.parseDouble(tabularRate.getRate()) * 0.001;
        }
        return 0;
    }

    /**
     * Finds the band with from_sa <= SA <= to_sa for this plan and applies its rate per mille,
     * e.g. SA 1000000 at rate 2 gives 2000; no band gives zero.
     */
    @Override
    public double calculateLargeSumRebateAmount() {
        DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                .findFirst();
        if (discountSAModel != null) {

            return (premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(discountSAModel.getRate()) * 0.001;
        }
        return 0;
    }

    /**
     * Takes tabular minus large-sum rebate and scales it by mode divider: 2 uses 0.506, 4 uses
     * 0.255, 12 uses 0.085, and any other divider, including the default 1, keeps the full amount.
     * Example: 30000 - 2000 = 28000 with divider 4 gives 7140.
     */
    @Override
    public double calculatePremiumAmount() {
        if (premiumCalculationData.getPaymentModeDivider() == 2) {
            return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.506;
        } else if (premiumCalculationData.getPaymentModeDivider() == 4) {
            return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.255;
        } else if (premiumCalculationData.getPaymentModeDivider() == 12) {
            return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.085;
        }
        return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount());
    }

    /**
     * Needs premiumAmount set first, since the result is a percentage of it. The row is matched by
     * the proposer's age text as entered.
     */
    @Override
    public double calculatePwbAmount() {
        // 16 minus the child's age, used as the term key, e.g. a child of 6 gives 10; with a
        // premium of 7140 and a rate of 5, the result is 7140 * 5 * 0.01 = 357.
        int ceaseAge = 16 - (isAge?age:calculateAge());
        BenefitRateModel pwbRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(ceaseAge))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (pwbRate != null) {
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(pwbRate.getRate()) * 0.01;
        }
        return 0;
    }

    /**
     * Same lookup as PWB but for the MIB code, priced per mille of the sum assured rather than as
     * a share of the premium; the periodic formula divides it by the mode divider.
     */
    @Override
    public double calculteMibAmount() {
        int ceaseAge = 16 - (isAge?age:calculateAge());
        BenefitRateModel pwbRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(ceaseAge))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (pwbRate != null) {
            // Caps the sum at 1E07, so SA 500000 at rate 4 gives 500000 * 4 * 0.001 = 2000.
            double maxSumInsured = premiumCalculationData.getSumAssuredAmount() > 1E07 ? 1E07 : premiumCalculationData.getSumAssuredAmount();
            return maxSumInsured * Double.parseDouble(pwbRate.getRate()) * 0.001;
        }
        return 0;
    }

    /**
     * The rate row uses the fixed plan code REG with the policy term and child's age. The CI
     * amount counts only while the box is checked, otherwise it is zero, and a missing row also
     * gives zero.
     */
    public double calculateciPremiumAmount() {
        BenefitRateModel ciRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", "REG")
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();
        double sA=0;
        if (ciRate != null) {
            if(chkbox_ci.isChecked())
                sA=Double.parseDouble(ci.getText().toString());
            // Per mille and split by the mode divider, e.g. CI 200000 at rate 3 with divider 4
            // gives 200000 * 3 / 4 / 1000 = 150.
            return (sA   )*Double.parseDouble(ciRate.getRate())/premiumCalculationData.getPaymentModeDivider()/1000;
        }
        return 0;
    }

    /**
     * PWB is already a share of the mode-adjusted premium, so only rider, MIB and occupation are
     * divided. Example: 7140 + 357 + (0 + 2000 + 750) / 4 = 8184.5.
     */
    @Override
    public double calculatePeriodicPremiumAmount() {
        return premiumCalculationData.getPremiumAmount() + premiumCalculationData.getPwbAmount() + ((premiumCalculationData.getRiderBenefitAmount() + premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider());
    }

    /**
     * The net premium is the periodic premium unchanged; CI is added later in
     * calculatePlanSpecificPremium.
     */
    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    /**
     * Copies the inputs into the model, then computes each amount in dependency order: tabular and
     * rebate before the premium, the premium before PWB, and all of them before the periodic and
     * net amounts.
     */
    @Override
    public double calculatePlanSpecificPremium() {
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge?age:calculateAge());// (isAge?age:calculateAge()) is ternary operator that is true for  isAge and false for --calculateAge()
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        // The term comes from the text set by the age handlers, and the paying term is set equal
        // to it, which makes the term ratio in calculateOccupationAmount 1.
        premiumCalculationData.setPolicyTerm(Integer.parseInt(policyTermtv.getText().toString()));
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        int pAge = Integer.parseInt(proposer_age.getText().toString());
        premiumCalculationData.setProposerAge(pAge);
        // Both use the sum assured, age and term set above, and calculatePremiumAmount reads both
        // results.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());
        premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());

        if (chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0);
        }
        if (chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0);
        }

        // calculatePeriodicPremiumAmount reads every amount set above, so it must come last but
        // for the net amount.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(false));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());


        Log.d("CALCULATION CE", premiumCalculationData.toString());
        // This local ci shadows the CI EditText field for the rest of the method;
        // calculateciPremiumAmount still reads the field.
        Double ci = 0.00;
        if (chkbox_ci.isChecked()) {
            ci = calculateciPremiumAmount();
        }
        // CI is added after the net amount is stored and logged, so premiumCalculationData and the
        // log line leave it out.
        double netPremium = premiumCalculationData.getNetPremiumAmount()+ ci   ;
        return netPremium;
    }
}
