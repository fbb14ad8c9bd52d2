/*
 * Collects the insured person's age, sum assured, occupation, paying term, paying mode and
 * optional benefits, checks them, and shows one premium in rupees for the plan code passed in at
 * creation. The age comes either from a spinner or from a date picker, and that age decides which
 * benefit sections are visible; calculatePlanSpecificPremium later reads those visibilities to
 * decide which amounts it computes. Plan data is read from Realm: the product row, occupation
 * rates, payment modes, premium rates, benefit rates and sum assured discount bands. Pressing
 * calculate resets the shared premiumCalculationData, runs validateForm and, on success, fills
 * that model in a fixed order in which later steps read fields that earlier steps wrote. The Realm
 * instance opened in onCreateView and closed in onDestroyView must be open for every lookup.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class PremiumCalculationJeewalUtthanFragment extends Fragment implements PremiumCalculations {

    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.dob_picker)
    DatePicker dob ;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    /**
     * Adapter over the age strings built in onCreateView, one entry per whole year from minage to
     * maxage.
     */
    private ArrayAdapter ageAdapter;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    RecyclerView recyclerView;
    DetailAdapter detailAdapter;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.premiumPayingTermLabel)
    TextView premiumPayingLabel;
    @BindView(R.id.spinner_premium_paying_term)
    Spinner premiumPayingTermSpinner;
    @BindView(R.id.spinner_policy_term)
    TextView policyTermTv;
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    /**
     * Age in years taken from the spinner, or from the picker once a valid date of birth has been
     * committed. Calculations read it only in spinner mode (isAge true); in date of birth mode
     * they call calculateAge again.
     */
    int age;
    /**
     * Lower and upper bounds of the age spinner, parsed from the minAge and maxAge arguments in
     * onCreate.
     */
    int minage ;
    int maxage ;
    /**
     * Holds a single row built from the creation arguments (minimum age, maximum age, minimum sum
     * assured, maximum term), shown through DetailAdapter in the recycler view.
     */
    java.util.List<DetailModel> detailModelList = new ArrayList<>();
    private Realm realm;
    private ProductDetailModel insurancePlanDetail;
    private String fragmentTitle = null;
    private String chosenPlan = null;
    private String occupation_Id = null;
    private String chosenPremiumPayingTerm = null;
    /**
     * Starts as "none" and is reset to "none" on every rider selection. It holds the picked rider
     * label, with "_LW" or "_LE" appended for those plan families, and is used as benefit_code in
     * the rider rate lookup and in the extra ADB test in calculatePlanSpecificPremium.
     */
    private String chosenRiderBenefit = "none";
    RealmResults<PaymentModel> payingModes;
    /**
     * False until the age radio button is clicked, so the fragment starts in date of birth mode
     * and every age read goes through calculateAge.
     */
    Boolean isAge =false;
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * Rate and divider of the last real paying mode chosen (spinner position above 0). They stay
     * at 0 and 1 until then, and calculatePlanSpecificPremium copies them into the model only
     * while the paying mode spinner has an adapter.
     */
    private int paymentModeRate = 0;
    private int paymentModeDivider = 1;
    private int premiumPayingTermSelectedPosition = 0;
    /**
     * True while the date picker is open. The date of birth label and the choose button share it,
     * so a click on either one opens or commits the picker.
     */
    private boolean toggle = false;
    /**
     * Shared across all calculate methods, which read the fields set by earlier steps, and reset
     * at the start of each calculate click.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();
    private ArrayAdapter adapter;

    public PremiumCalculationJeewalUtthanFragment() {
        // Required empty public constructor
    }

    /**
     * Every bound is passed as a string. minAge and maxAge must hold integer text because onCreate
     * parses them with Integer.parseInt and would throw on anything else, including a missing
     * value that falls back to "".
     */
    public static PremiumCalculationJeewalUtthanFragment newInstance(String fragTitle, String chosenPlanCode, String min_age, String max_age, String min_sum_assured, String max_term) {
        PremiumCalculationJeewalUtthanFragment premiumCalculationFragment = new PremiumCalculationJeewalUtthanFragment();
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragTitle);
        args.putString("chosenPlan", chosenPlanCode);
        args.putString("minAge",min_age);
        args.putString("maxAge",max_age);
        args.putString("minSum",min_sum_assured);
        args.putString("maxTerm",max_term);

        premiumCalculationFragment.setArguments(args);
        return premiumCalculationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance. The title falls back to the app name, while the other values fall back to
        // empty strings.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String min_age = getArguments().getString("minAge","");
        String max_age = getArguments().getString("maxAge","");
        String min_sum_assured = getArguments().getString("minSum","");
        String max_term = getArguments().getString("maxTerm","");
        minage = Integer.parseInt(min_age);
        maxage = Integer.parseInt(max_age);
        detailModelList.add(new DetailModel(min_age, max_age, min_sum_assured,max_term));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        realm = Realm.getDefaultInstance();
        final View v=inflater.inflate(R.layout.fragment_premium_calculation_le, container, false);
        ButterKnife.bind(this,v);
        recyclerView = v.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter= new DetailAdapter(detailModelList,getActivity());
        recyclerView.setAdapter(detailAdapter);
        // Modes switch on clicks of the individual radio buttons, not on a RadioGroup change
        // listener.
        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);
        ArrayList<String> age_list = new ArrayList<String>();
        // Checking fills the CI amount with the plan's minimum sum assured from
        // insurancePlanDetail, which is loaded in onActivityCreated. Unchecking writes "0" and
        // disables the field; the CI checks in validateForm and the CI premium both run only while
        // the box is checked.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                }
                else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }


            }
        });


        // Both ends are included: minage 0 and maxage 3 give "0", "1", "2", "3". If minage is
        // greater than maxage the list is empty and no age can be chosen.
        for(int i= minage;i<=maxage;i++) {
            age_list.add(String.valueOf(i));

        }

        ageAdapter = new ArrayAdapter(getActivity().getApplicationContext(),R.layout.orderitem,age_list);
        agespinner.setAdapter(ageAdapter);
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selected = (TextView) view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)", selected.getText().toString()));
                // The shown label is parsed back into the numeric age, so the spinner entries must
                // stay plain integers.
                age = Integer.parseInt(selected.getText().toString());
                // Below 16, the child benefits (PWB, MIB) and the proposer age input are shown,
                // and the rider and CI sections are hidden with CI zeroed and unchecked. From 16
                // on, the rider section shows instead. The premium steps test these visibilities
                // later.
                if (age < 16) {
                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);
                } else {
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    // For the JS plans the CI section stays hidden even for adults. Every other
                    // plan shows it with the amount reset to 0 and the box unchecked.
                    switch(chosenPlan){
                        case "JS05":
                        case "JS10":
                        case "JS15":
                        case "JS20":
                        case "JS25":
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        default:
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);

                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Limits the picker to today so that no birth date in the future can be picked.
        dob.setMaxDate(System.currentTimeMillis());
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                premiumCalculationData.reset();
                // Progress 1 puts the button into its working state and disabling it blocks repeat
                // taps during the calculation.
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                // A failed check shows the button's error state (-1) for 1200 ms and then restores
                // it. A success shows the total and restores the button at once.
                if (validateForm()) {
                    double totalPrem = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    double RB_Amt = 0;
                    if (!chosenRiderBenefit.equals("None")) {
                        RB_Amt = premiumCalculationData.getRiderBenefitAmount();
                    }
                    String net_prem = String.format(Locale.US, "Rs. %.2f", totalPrem);
                    tv_netPremium.setText(net_prem);
                    // Posting the scroll lets it run after the newly visible premium card has been
                    // laid out, so the scroll reaches the card.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(android.widget.ScrollView.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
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
            public void onClick(View view) {

                // The first click opens the picker and flips toggle. A second click goes through
                // choose_dob, which itself flips toggle, so this branch returns early to avoid
                // flipping it twice.
                if(!toggle) {

                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }else{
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
            public void onClick(View view) {
                if(!toggle) {

                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }
                else{
                    // Committing hides the picker and writes the date with the month plus one,
                    // because DatePicker months start at 0: a month index of 4 is shown as "05".
                    // The age printed next to it comes from calculateAge.
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");

                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), (dob.getMonth() + 1), dob.getDayOfMonth(),calculateAge()));
                    // Only an age inside the plan's entry range updates age and the visible
                    // sections. Otherwise the label gets an error with the range, and the sections
                    // keep their last state.
                    if (validateAge()) {
                        age = calculateAge();

                        if (calculateAge() < 16) {
                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);

                        } else {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            switch(chosenPlan){
                                case "JS05":
                                case "JS10":
                                case "JS15":
                                case "JS20":
                                case "JS25":
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                default:
                                    cibenefit.setVisibility(View.VISIBLE);
                                    ci.setText("0");
                                    chkbox_ci.setChecked(false);

                            }

                        }
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                // Runs after both branches, so each click alternates between opening and
                // committing.
                toggle = !toggle;
            }
        });

    }

    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the age spinner and its card and hides every date of birth control, including
            // an open picker. toggle is not changed here.
            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);
            etDOB.setVisibility(View.GONE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            isAge =true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);

        }
    };
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the date of birth label and button but leaves the picker closed. age and the
            // sections keep their spinner values until a date is committed.
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge =false;

        }
    };

    /**
     * Offers one option, the plan's maximum term. Setting the adapter lets the spinner's listener
     * fire with that value, and when the value is "1" the paying mode spinner is cleared.
     */
    private void setPremiumPayingTerm() {
        ArrayList<String> numbersList = new ArrayList<>();
        numbersList.add(insurancePlanDetail.getMax_term());

        ArrayAdapter<String> aadapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, numbersList);
        aadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        premiumPayingTermSpinner.setAdapter(aadapter);
    }

    /**
     * Passes the picker's zero-based month unchanged to Utils.getNearerBirthday. It reads the
     * picker's current date even when that date has not been committed to the label.
     */
    private int calculateAge() {
        int dobYear = dob.getYear();
        int dobMonth = dob.getMonth();
        int dobDay = dob.getDayOfMonth();
        return Utils.getNearerBirthday(dobYear, dobMonth, dobDay);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A ProductDetailModel row must exist for chosenPlan, because the term label, the checks
        // and every premium step read insurancePlanDetail without a null check.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        final RealmResults<OccupationRateModel> occupationRateModels = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();
        // All payment modes in the order Realm returns them. setPayingModes removes entries by
        // index, so it depends on that order.
        payingModes = realm.where(PaymentModel.class).findAll();
        policyTermTv.setText(insurancePlanDetail.getMax_term());
        setPremiumPayingTerm();
        ArrayList<String> occupationList = new ArrayList<>();
        // Index 0 is a placeholder; validateForm rejects occupationSelectedPosition 0, so a real
        // occupation has to be picked.
        occupationList.add("Select An Occupation");
        for (OccupationRateModel occupationModel : occupationRateModels) {
            occupationList.add(occupationModel.getOccupation_type());
        }
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored even for the placeholder so validateForm can reject it.
                // Rate and divider change only for a real mode, so going back to the placeholder
                // keeps the earlier values while validation still blocks the calculation.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String selectedPayingMode = ((TextView) view).getText().toString();
                    paymentModeRate = PaymentModel.getRate(payingModes, selectedPayingMode);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, selectedPayingMode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });



        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, occupationList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        occupationSpinner.setAdapter(dataAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String selectedOccupation = ((TextView) view).getText().toString();
                    // Finds the occupation id by its label. Membership of the label in the two
                    // string array resources then decides which riders setRiderBenefits offers.
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRateModels, selectedOccupation);
                    List<String> specialOccupations = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> specialOccupations2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    setRiderBenefits(specialOccupations.contains(selectedOccupation), specialOccupations2.contains(selectedOccupation));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        premiumPayingTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                premiumPayingTermSelectedPosition = premiumPayingTermSpinner.getSelectedItemPosition();
                premiumPayingLabel.setError(null);
                chosenPremiumPayingTerm = ((TextView) view).getText().toString();
                // A paying term of "1" removes the paying mode adapter. With no adapter,
                // validateForm skips the paying mode check and the calculation uses divider 1 and
                // rate 0.
                if (chosenPremiumPayingTerm.equals("1")) {
                    setPayingModes(true);
                } else {
                    setPayingModes(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setRiderBenefits(boolean specialOccupation, boolean specialOccupation2) {
        String riderBenefits[];
        // Only in the first list: ADB and None. In the second list, whether or not it is also in
        // the first: None only. In neither list: ADB, ADB/PWB/MIB and None. Each list starts with
        // a placeholder.
        if (specialOccupation && !specialOccupation2)
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "None"};
        else if (specialOccupation)
            riderBenefits = new String[]{"Select A Rider Benefit", "None"};
        else
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};

        // A new adapter replaces the old one, so changing the occupation puts the rider spinner
        // back on its first entry.
        ArrayAdapter<String> aadapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, riderBenefits);
        aadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(aadapter);
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenRiderBenefit = "none";
                if (position > 0) {
                    String rider = ((TextView) view).getText().toString();
                    // Appends a suffix for the LW and LE families, so "ADB" on LW10 becomes
                    // "ADB_LW". Other plans keep the bare label, and the placeholder leaves
                    // "none".
                    switch(chosenPlan) {
                        case "LW05":
                        case "LW10":
                        case "LW15":
                        case "LW20":
                        case "LW25":
                        case "LW30":
                            chosenRiderBenefit = rider + "_LW";
                            break;
                        case "LE10":
                        case "LE15":
                        case "LE20":
                        case "LE25":
                        case "LE30":
                            chosenRiderBenefit = rider + "_LE";
                            break;
                        default:
                            chosenRiderBenefit = rider;
                            break;
                    }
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
        // Closed before super.onDestroyView, so no query may run once the view is destroyed.
        realm.close();
        super.onDestroyView();
    }


    /**
     * Checks run in this order: age, the form fields, paying mode, occupation, CI. The first
     * failure sets an error on its field and returns false. Any NumberFormatException from the
     * parses, such as an empty CI field, also returns false but shows no message.
     */
    public boolean validateForm() {
        Form form = new Form(getActivity());
        try {
            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            } else {
                etDOB.setError(null);
            }
            // Sum assured must be non-empty and is checked against the plan's minimum sum assured.
            // The proposer age is required only while its input is visible, which happens for ages
            // under 16.
            form.addField(Field.using(sum_assured)
                    .validate(NotEmpty.build(getActivity()))
                    .validate(IsGreaterOrLess.build(getActivity(), Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(Field.using(proposer_age)
                        .validate(NotEmpty.build(getActivity())));
            }
            if (!form.isValid()) {
                return false;
            }
            if (premiumPayingTermSelectedPosition == 0) {
                premiumPayingLabel.setError(null);
            } else {
                premiumPayingLabel.setError(null);
            }
            // The paying mode is required only while the spinner has an adapter, so a single
            // paying term (no adapter) skips this check.
            if (payingModeSpinner.getAdapter() != null && payingModeSelectedPosition == 0) {
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return false;
            } else {
                payingModeLabel.setError(null);


            }
            if (occupationSelectedPosition == 0) {

                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return false;
            } else {
                occupationLabel.setError(null);
            }
            // CI limits apply only while the section is visible and the box is checked. The order
            // is: not above sum assured, not above 5000000, not below the plan minimum. With sum
            // assured 300000 and CI 400000 the first check fails.
            if(cibenefit.getVisibility() == View.VISIBLE && chkbox_ci.isChecked()) {

                if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Sum Assured");
                    return false;
                }
                else if(Double.parseDouble(ci.getText().toString()) > 5E06){
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Rs. 5000000.");
                    return false;
                }

                else if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at least Minimum Sum Assured");
                    return false;
                }
                else {
                    ci.setError(null);
                }
            }


        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private boolean validateAge() {
        if (!isAge && etDOB.getText().toString().isEmpty()) {
            return false;
        }
        // Returns false when the DOB label is empty in DOB mode. In spinner mode the spinner age is
        // checked, otherwise the age derived from the picker.
        return Utils.isWithInRange((isAge? age:calculateAge()), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    public double calculateciPremiumAmount() {
        // Returns 0.0 when no CI rate row matches.
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code",chosenPlan).equalTo("benefit_code","CI").equalTo("policy_term_year",String.valueOf(premiumCalculationData.getPremiumPayingTerm())).equalTo("entry_age",String.valueOf(isAge ? age : calculateAge())).findFirst();
        if (benefitRate != null) {
            double ci_amount = 0.0;
            if(chkbox_ci.isChecked()){
                ci_amount =   Double.parseDouble(ci.getText().toString());

            }
            // CI is priced per thousand and split by the payment mode divider. Example: 1000000 at
            // rate 2.0 and divider 1 gives 2000. The lookup keys on the premium paying term as
            // policy_term_year and on the age of the chosen mode.
            double output = ci_amount * Double.parseDouble(benefitRate.getRate())/premiumCalculationData.getPaymentModeDivider() / 1000.0;

            return output;
        }
        else {
            return 0.0;
        }

    }
    @Override
    public double calculateTabularRateAmount() {
        // Looks up the rate by plan, client age, policy term and paying term, each as a string.
        // The rate is per thousand: sum assured 500000 at rate 45.5 gives 22750. No matching row
        // gives 0.0.
        PremiumRateModel premiumRate = realm.where(PremiumRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge())).equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm())).equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm())).findFirst();

        if(premiumRate != null){

                 double output;
                 output = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRate.getRate()) * 0.001;

            return (output);

        }
        else{
            return 0.0;
        }

    }

    @Override
    public double calculateLargeSumRebateAmount() {
        // For the JS plans, a paying term of 1 uses 1.5 per thousand from 500000 and 3.0 per
        // thousand from 1000000; other terms use 0.4 and 0.7. Below 500000 there is no rebate. Sum
        // assured 800000 with term 10 gives 800000 × 0.4 × 0.001 = 320.
        switch (chosenPlan) {
            case "JS05":
            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25":
                double nl_limit;
                if(premiumCalculationData.getPremiumPayingTerm() == 1){
                    if(premiumCalculationData.getSumAssuredAmount() <500000){
                        return 0;
                    }else if(premiumCalculationData.getSumAssuredAmount() >= 500000 && premiumCalculationData.getSumAssuredAmount() <  1000000){
                        nl_limit = premiumCalculationData.getSumAssuredAmount() * 1.5 * 0.001;
                    }else{

                        nl_limit = premiumCalculationData.getSumAssuredAmount() * 3.0 * 0.001;
                    }
                }else{
                    if(premiumCalculationData.getSumAssuredAmount() <500000){
                        return 0;
                    }else if(premiumCalculationData.getSumAssuredAmount() >= 500000 && premiumCalculationData.getSumAssuredAmount() <  1000000){
                        nl_limit = premiumCalculationData.getSumAssuredAmount() * 0.4 * 0.001;
                    }else{
                        nl_limit = premiumCalculationData.getSumAssuredAmount() * 0.7 * 0.001;
                    }

                }


                return nl_limit;
            case "JU09":
            case "JU12":
            case "JU15":
            case "JU18":
                // For the JU plans, the band is the DiscountSAModel row for this plan whose
                // from_sa and to_sa enclose the sum assured, with both ends included. Its rate is
                // per thousand, and no band gives 0.0.
                DiscountSAModel non_level = realm.where(DiscountSAModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount()).greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount()).findFirst();
                if (non_level != null) {

                    return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(non_level.getRate()) * 0.001;
                } else {
                    return 0.0;

                }
                case "LE10":
                case "LE15":
                case "LE20":
                case "LE25":
                case "LE30":
                    return 0.0;
            case "LW05":
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30":

                    // The LW plans use the same inclusive band lookup as the JU plans: a rate of 2
                    // on 1500000 gives 3000.
                    DiscountSAModel discountSA = realm.where(DiscountSAModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount()).greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount()).findFirst();
                    if (discountSA != null) {
                        return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSA.getRate()) * 0.001;
                    } else {
                        return 0.0;

                    }

            default:
                return 0.0;
        }
    }

    @Override
    public double calculateModeRebateAmount() {
        // The JS and LE plans get nothing here. The JU plans scale the tabular amount less the
        // large sum rebate by 0.507 for divider 2 and by 0.255 for divider 4. The LW plans apply
        // the mode rate as a percentage: tabular 10000, rebate 500 and rate 3 give 9500 × 0.03 =
        // 285.
        switch(chosenPlan) {
            case "JS05":
            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25":
            case "LE10":
            case "LE15":
            case "LE20":
            case "LE25":
            case "LE30":
                return 0.0;
            case "JU09":
            case "JU12":
            case "JU15":
            case "JU18":
                if (premiumCalculationData.getPaymentModeDivider() == 2) {
                    return ((premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.507);
                } else if (premiumCalculationData.getPaymentModeDivider() == 4) {
                    return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.255;
                } else {
                    return 0.0;
                }
            case "LW05":
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30":
                return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate() * 0.01;
            default:
                return 0.0;
        }

    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    @Override
    public double calculatePremiumAmount() {
        // The JU plans scale the tabular amount less the rebate by the divider factor: tabular
        // 10000, rebate 200 and divider 2 give 9800 × 0.507 = 4968.6, and any other divider leaves
        // 9800. Every other plan adds the mode rebate instead, which is 0 for the JS and LE plans.
        switch(chosenPlan) {
            case "JU09":
            case "JU12":
            case "JU15":
            case "JU18":
                if (premiumCalculationData.getPaymentModeDivider() == 2) {
                    return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.507;
                } else if (premiumCalculationData.getPaymentModeDivider() == 4) {
                    return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.255;
                } else {
                    return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount());
                }
            default:
                return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount());
        }
    }

    @Override
    public double calculateRiderBenefitAmount() {

        // Looks up the rider rate by plan, the suffixed rider code, policy term, the current age
        // and paying term. The rate is applied per thousand to the capped sum assured: 15000000 is
        // capped to 10000000, and at rate 1.2 the rider costs 12000.
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).equalTo("benefit_code", chosenRiderBenefit).equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm())).equalTo("entry_age", String.valueOf(isAge? age:calculateAge())).equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm())).findFirst();
        Log.d("RIDER PARAMETERS", String.format("CODE %s- BENEFIT %s - PT %s - AGE %s- PPT %s",insurancePlanDetail.getCode(), chosenRiderBenefit,String.valueOf(premiumCalculationData.getPolicyTerm()),String.valueOf(isAge? age:calculateAge()),String.valueOf(premiumCalculationData.getPremiumPayingTerm())));
        if (benefitRate != null) {
            Log.d("RIDER BENEFIT", String.format("%s", benefitRate.getId()));
            // Sum assured is capped at 1 crore for rider benefits
            double limit = (premiumCalculationData.getSumAssuredAmount()>1E07? 1E07:premiumCalculationData.getSumAssuredAmount());
            return (limit * Double.parseDouble(benefitRate.getRate()) * 0.001);
        } else {
            Log.d("RIDER NULL", "FUCK SAKE");
            return 0.0;
        }
    }

    @Override
    public double calculatePwbAmount() {
        // The lookup term is the years left until 16, and the age key is the proposer's age text,
        // not the client's age: a 6 year old gives policy_term_year "10". With a paying term of 1
        // the rate percentage of the premium is multiplied by those years; otherwise it is
        // multiplied by policy term divided by paying term.
        int policyTerm = 16 - (isAge? age:calculateAge());
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).equalTo("benefit_code", "PWB").equalTo("policy_term_year", String.valueOf(policyTerm)).equalTo("entry_age", proposer_age.getText().toString()).findFirst();

        if (benefitRate != null) {
            if(premiumCalculationData.getClientAge()<16 && premiumCalculationData.getPremiumPayingTerm()==1) {
                return (premiumCalculationData.getPremiumAmount() * Double.parseDouble(benefitRate.getRate()) * (16 - premiumCalculationData.getClientAge()) * 0.01);
            }
            else {
                return (premiumCalculationData.getPremiumAmount() * Double.parseDouble(benefitRate.getRate()) * (premiumCalculationData.getPolicyTerm() / (float) premiumCalculationData.getPremiumPayingTerm()) * 0.01);
            }
        } else {
            return 0.0;
        }
    }

    @Override
    public double calculteMibAmount() {
        // Uses the same keys as PWB. The capped sum assured is priced per thousand and multiplied
        // by the years to 16 when the paying term is 1, or by policy term divided by paying term
        // otherwise: 2000000 at rate 0.8 with a ratio of 1 gives 1600.
        int policyTerm = 16 - (isAge? age:calculateAge());
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode()).equalTo("benefit_code", "MIB").equalTo("policy_term_year", String.valueOf(policyTerm)).equalTo("entry_age", proposer_age.getText().toString()).findFirst();
        if (benefitRate != null) {

            if(premiumCalculationData.getClientAge()<16 && premiumCalculationData.getPremiumPayingTerm()==1) {
                int limit = 16 - premiumCalculationData.getClientAge();
                return (limit*(premiumCalculationData.getSumAssuredAmount() > 1E07? 1E07:premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(benefitRate.getRate()) * 0.001);
            }
            else {

                return ((premiumCalculationData.getSumAssuredAmount()>1E07? 1E07:premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(benefitRate.getRate()) * (premiumCalculationData.getPolicyTerm()/(float)premiumCalculationData.getPremiumPayingTerm()) * 0.001);
            }

        } else {
            return 0.0;
        }
    }

    @Override
    public double calculateOccupationAmount(boolean extra_adb) {
        // Uses the occupation id set by the occupation spinner; no matching row gives 0.0. The
        // extra ADB part caps the sum assured at 10000000, while the occupation part uses the full
        // amount. Sum assured 2000000, ADB rate 0.5, occupation rate 1.0 and a ratio of 1 give
        // 1000 + 2000 = 3000.
        OccupationRateModel occupationChosen = realm.where(OccupationRateModel.class).equalTo("pK", occupation_Id).findFirst();
        if (occupationChosen != null) {

            // For a child with a paying term of 1, both parts are multiplied by the years left
            // until 16 instead of by the term ratio.
            if(premiumCalculationData.getClientAge() <16  && premiumCalculationData.getPremiumPayingTerm()==1) {
                int limit = 16 - premiumCalculationData.getClientAge();
                if(extra_adb)
                {
                    Double first = ((premiumCalculationData.getSumAssuredAmount() > 1E07?1E07:premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(occupationChosen.getExtra_adb_rate()) *(limit)*0.001);
                    Double second  = premiumCalculationData.getSumAssuredAmount()* Double.parseDouble(occupationChosen.getOccupation_extra_rate())*(limit)*0.001;
                    return (first + second);
                }
                else {

                    return (premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationChosen.getOccupation_extra_rate()) *(limit)* 0.001);
                }
            }
            else if (extra_adb){
                Double first  = ((premiumCalculationData.getSumAssuredAmount() > 1E07?1E07:premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(occupationChosen.getExtra_adb_rate()) * (premiumCalculationData.getPolicyTerm()/(float)premiumCalculationData.getPremiumPayingTerm())* 0.001);
                Double second =    premiumCalculationData.getSumAssuredAmount()* Double.parseDouble(occupationChosen.getOccupation_extra_rate())*(premiumCalculationData.getPolicyTerm()/(float)premiumCalculationData.getPremiumPayingTerm())* 0.001;

                return (first +second);

            }else

                return (premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationChosen.getOccupation_extra_rate()) * (premiumCalculationData.getPolicyTerm()/(float)premiumCalculationData.getPremiumPayingTerm()) * 0.001);
        } else {
            return 0.0;
        }

    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Rider, PWB, MIB and occupation amounts are split by the paying mode divider and added to
        // the premium amount: premium 5000 plus 1200 of extras with divider 4 gives 5300.
        return (premiumCalculationData.getPremiumAmount()) + ((premiumCalculationData.getRiderBenefitAmount() + premiumCalculationData.getPwbAmount() + premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider());

    }

    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }


    @Override
    public double calculatePlanSpecificPremium() {
        // Sum assured and policy term are parsed from text, so both must be numeric. The paying
        // term is set equal to the policy term, not read from its spinner. The proposer age is
        // read only while its input is visible, and 0 is stored otherwise.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge? age:calculateAge());
        if (payingModeSpinner.getAdapter() != null) {
            premiumCalculationData.setPaymentModeRate(paymentModeRate);
            premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        } else {
            premiumCalculationData.setPaymentModeDivider(1);
            premiumCalculationData.setPaymentModeRate(0);
        }
        premiumCalculationData.setPolicyTerm((Integer.parseInt((policyTermTv.getText().toString()))));
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }
        // The order matters: the large sum rebate and mode rebate read the tabular amount from the
        // model, the premium reads all three, PWB reads the premium, and the periodic amount reads
        // every earlier field.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        Log.d("", String.valueOf(calculateLargeSumRebateAmount()));
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());

        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());
        // Rider, PWB and MIB are priced only for the sections visible for this age and, for PWB
        // and MIB, only when their box is checked; otherwise 0 is stored.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0);
        }
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0);
        }
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0);
        }
        // The extra ADB occupation rate applies only for a plain or suffixed ADB rider.
        // "ADB/PWB/MIB" and "none" do not count.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB_LE")||chosenRiderBenefit.equals("ADB_LW")||chosenRiderBenefit.equals("ADB")));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());
        Log.d("CALCULATION Limited", premiumCalculationData.toString());

        Double ciPremium =0.0;

        // CI is added after the net premium and only while its box is checked.
        // calculateciPremiumAmount splits it by the divider itself.
        if(chkbox_ci.isChecked()) {
            ciPremium = calculateciPremiumAmount();

        }
        Double finalPremium = premiumCalculationData.getNetPremiumAmount()+ciPremium;
        return( finalPremium);
    }

    public void setPayingModes(boolean isSingePay) {

        // Index 0 is a placeholder. For the JS and JU plans the entries at indices 4 and 3 are
        // removed, in that order so the first removal does not shift the second; this needs at
        // least four stored modes.
        if (!isSingePay) {
            ArrayList<String> paymentModeList = new ArrayList<>();
            paymentModeList.add("Select A Payment Mode");
            for (PaymentModel paymentModel : payingModes) {
                paymentModeList.add(paymentModel.getPayment_mode());
            }
            switch (chosenPlan) {
                case "JS05":
                case "JS10":
                case "JS15":
                case "JS20":
                case "JS25":
                case "JU09":
                case "JU12":
                case "JU15":
                case "JU18":
                    paymentModeList.remove(4);
                    paymentModeList.remove(3);
                    break;
            }
            ArrayAdapter<String> aadapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, paymentModeList);
            aadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            payingModeSpinner.setAdapter(aadapter);
        } else {
            // A null adapter marks single pay, and both validateForm and
            // calculatePlanSpecificPremium test for it.
            payingModeSpinner.setAdapter(null);
        }
    }


}
