/*
 * Computes a premium for the plan whose code arrives in the arguments, using the inputs on one
 * form, and shows the result. Plan limits, payment modes, occupation loadings and rate tables come
 * from Realm. The age comes either from the age spinner or from the date picker, as isAge selects.
 * The age decides which sections show: under 16, the proposer age, PWB and MIB section; otherwise
 * the rider and CI sections. Spinner listeners store each choice in fields. The calculate button
 * runs validateForm and then calculatePlanSpecificPremium, which fills premiumCalculationData step
 * by step, each step reading results stored before it.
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

/**
 * Implements PremiumCalculations. Most of the interface methods here take no parameters and
 * instead read and write the shared premiumCalculationData; calculateOccupationAmount is the one
 * exception.
 */
public class PremiumCalculationECWLifeFragment extends Fragment implements PremiumCalculations {

    /**
     * Parsed as the sum assured. validateForm requires it to be non-empty and checks it against
     * the plan's minimum sum assured before calculatePlanSpecificPremium parses it.
     */
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.spinner_policy_term)
    Spinner policyTermSpinner;
    /**
     * Visible only for ages under 16. While visible, the proposer age is required and becomes the
     * entry_age key for the PWB and MIB rate lookups.
     */
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.policyTermLabel)
    TextView policyTermLabel;
    /**
     * Only echoes the chosen policy term, which calculatePlanSpecificPremium also uses as the
     * premium paying term.
     */
    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;
    /**
     * Visible only when the age is under 16. PWB and MIB amounts count only while it is visible
     * and their box is checked.
     */
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    /**
     * Visible only for ages 16 and over. The rider amount is computed only while it is visible and
     * is set to 0 otherwise.
     */
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    /**
     * Shown only for ages 16 and over once a policy term of at least 5 is chosen. validateForm
     * checks the CI amount only while it is visible.
     */
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    /**
     * Its progress value shows the state: 1 while a calculation runs, 0 when idle, and -1 after a
     * failed validation.
     */
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;

    /**
     * Opened in onCreateView and closed in onDestroyView. Every query in this class runs between
     * the two.
     */
    private Realm realm;
    /**
     * Plan row looked up by chosenPlan in onActivityCreated. It supplies the entry age range, the
     * minimum term, the minimum sum assured and the plan code used in the rate queries.
     */
    private ProductDetailModel insurancePlanDetail;
    private String fragmentTitle = null;
    private String chosenPlan = null;
    private ArrayAdapter adapter;
    private ArrayAdapter ageAdapter;
    private String occupation_Id = null;
    /**
     * Text of the chosen policy-term item, null until one is picked. Choosing the prompt item
     * again keeps the previous value.
     */
    private String chosenPolicyTerm = null;
    /**
     * Text of the chosen rider item, used as benefit_code in calculateRiderBenefitAmount. It stays
     * "none" until an item past the prompt is chosen.
     */
    private String chosenRiderBenefit = "none";
    /**
     * Parsed from the arguments in onCreate. These two values bound the entries of the age
     * spinner.
     */
    int minage;
    int maxage;
    /**
     * Holds the single DetailModel that onCreate builds from the four limit strings; recyclerView
     * displays it.
     */
    List<DetailModel> detailModelList = new ArrayList<>();
    RecyclerView recyclerView;
    DetailAdapter detailAdapter;
    /**
     * Age last taken from the spinner, or from the picker after a valid DOB is confirmed. In age
     * mode the calculations use this field; in DOB mode they call calculateAge again.
     */
    int age;
    /**
     * True in age-spinner mode, false in DOB mode. It starts false, so DOB mode applies until
     * agebtn is clicked.
     */
    Boolean isAge=false;
    /**
     * Selected spinner positions. Position 0 is the prompt item, which validateForm rejects.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * Rate and divider of the chosen payment mode, looked up on selection. The rate is applied as
     * a percentage in calculateModeRebateAmount, and the divider splits the summed premium in
     * calculatePeriodicPremiumAmount and the CI premium.
     */
    private int paymentModeRate = 0;
    private int paymentModeDivider = 1;
    private int policyTermSelectedPosition = 0;
    /**
     * True while the date picker is open. The etDOB and choose_dob click handlers share it, so
     * either one can close what the other opened.
     */
    private boolean toggle = false;
    /**
     * Reused for every calculation and cleared by reset() at the start of each calculate click.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.et_cibenefit)
    EditText ci;

    /**
     * All six values travel as strings. onCreate parses minage and maxage as integers, so those
     * two must hold decimal digits.
     */
    public static PremiumCalculationECWLifeFragment newInstance(String fragmentTitle, String chosenPlan, String minage, String maxage, String minsumassured, String maxterm) {
        PremiumCalculationECWLifeFragment fragment = new PremiumCalculationECWLifeFragment();
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragmentTitle);
        args.putString("chosenPlan", chosenPlan);
        args.putString("minAge",minage);
        args.putString("maxAge",maxage);
        args.putString("minSum",minsumassured);
        args.putString("maxTerm",maxterm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument getString returns the fallback when the key is missing or maps to null.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String min=getArguments().getString("minAge","");
        String max=getArguments().getString("maxAge","");
        String sum=getArguments().getString("minSum","");
        String growth=getArguments().getString("maxTerm","");
        // Integer.parseInt throws NumberFormatException on the "" fallback, so the minAge and
        // maxAge arguments must be present and numeric.
        minage=Integer.parseInt(min);
        maxage=Integer.parseInt(max);
        detailModelList.add(new DetailModel(min,max,sum,growth));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Realm opened here is closed in onDestroyView. onActivityCreated and all the
        // calculations depend on it.
        realm = Realm.getDefaultInstance();
        View rootView = inflater.inflate(R.layout.fragment_premium_calculation_ecw, container, false);
        // Binds the @BindView fields; every view access below needs this to run first.
        ButterKnife.bind(this, rootView);
        recyclerView=rootView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        detailAdapter=new DetailAdapter(detailModelList,getActivity());
        recyclerView.setAdapter(detailAdapter);

        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);

        List< String > spinnerArray =  new ArrayList<String>();


        // Checking the CI box prefills the CI amount with the plan's minimum sum assured, the
        // lowest value validateForm accepts. Unchecking sets the amount to "0" and disables the
        // field. The age handlers uncheck this box, which runs this listener as well.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                }
                else{
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });


        for(int i=minage;i<=maxage;i++){    // One entry per allowed entry age
            spinnerArray.add(String.valueOf(i));
        }

        // With minage 18 and maxage 20 the spinner offers "18", "19" and "20". If minage exceeds
        // maxage, the list is empty.
        ageAdapter = new ArrayAdapter<String>(
                getActivity().getApplicationContext(), R.layout.orderitem, spinnerArray);

        agespinner.setAdapter(ageAdapter);
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item text is parsed back to the age, so the list built above must hold only
                // integers.
                TextView tv = (TextView) view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)",tv.getText().toString()));

                age=Integer.parseInt(tv.getText().toString());
                // Under 16, the child section and the proposer age show, while the rider and CI
                // sections hide and the CI amount drops to 0.
                if (age <16){

                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);
                }
                else {

                    // For 16 and over, the rider section shows, and the CI section stays visible
                    // only once a policy term of 5 or more is chosen. Both branches uncheck the CI
                    // box, so any change of age clears the CI amount.
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    cibenefit.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    if (chosenPolicyTerm != null) {
                        if (Integer.parseInt(chosenPolicyTerm) >= 5)
                            cibenefit.setVisibility(View.VISIBLE);
                        else
                            cibenefit.setVisibility(View.GONE);
                    }
                    else
                        cibenefit.setVisibility(View.GONE);
                }
                // The upper bound of the policy-term list depends on the age, so the list is
                // rebuilt after each age change.
                setPolicyTerm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dates after today cannot be picked.
        dob.setMaxDate(System.currentTimeMillis());

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous results and disables the button. The success path and the
                // delayed failure path both re-enable it.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                // calculatePlanSpecificPremium parses the fields directly, so it runs only after
                // validateForm has passed.
                if (validateForm()) {
                    double premiumAmount = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", premiumAmount));
                    // Posted so the scroll runs after the newly visible result card is laid out,
                    // letting FOCUS_DOWN reach it.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // -1 puts the button into its error state; the delayed runnable restores it to
                    // idle after 1200 ms.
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
                // The first tap opens the picker and flips toggle here. The second tap goes
                // through choose_dob instead.
                if (!toggle){
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }
                else {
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
                // The first click opens the picker; the second click closes it and commits the
                // picked date.
                if (!toggle){
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }
                else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");
                    // DatePicker months count from 0, hence getMonth()+1. For example, 15 March
                    // 2000 (month 2) shows as "DOB : 2000-03-15".
                    etDOB.setText(String.format(Locale.US,"DOB : %d-%02d-%02d\n(Age : %d)",dob.getYear(),dob.getMonth()+1,dob.getDayOfMonth(),calculateAge()));
                    // The DOB text has just been set, so this call only tests the age range. On
                    // success, the same section switching as the age spinner applies. On failure,
                    // age, sections and policy terms keep their earlier values and etDOB shows the
                    // error.
                    if (validateAge()){
                        age=calculateAge();
                        if (calculateAge() <16){

                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                        }
                        else {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (chosenPolicyTerm != null) {
                                if (Integer.parseInt(chosenPolicyTerm) >= 5)
                                    cibenefit.setVisibility(View.VISIBLE);
                                else
                                    cibenefit.setVisibility(View.GONE);
                            }
                            else
                                cibenefit.setVisibility(View.GONE);
                        }
                        setPolicyTerm();
                        etDOB.setError(null);
                    }
                    else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                // Flipped in both branches, including after a failed validation, matching the
                // picker being hidden at close either way.
                toggle = !toggle;

            }
        });
    }



    /**
     * Switches to age-spinner mode and hides the DOB text, button and picker.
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
            // From here, validateAge, setPolicyTerm and the calculations take the age from the
            // field the spinner sets.
            isAge=true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);

        }
    };

    /**
     * Switches to DOB mode. The picker stays hidden until choose_dob is clicked.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            // From here the age is recomputed from the picker each time it is needed, and
            // validateAge also requires etDOB to hold text.
            isAge=false;

        }
    };



    /**
     * Offers terms from 5 up to max entry age minus age plus minimum term. For example, max entry
     * age 60, age 30 and minimum term 5 give terms 5 to 35. When that bound is below 5, only the
     * prompt item remains, which validateForm rejects.
     */
    private void setPolicyTerm() {
        List<String> policyTermList = new ArrayList<>();
        policyTermList.add("Select A Policy Term");

        for(int i=5; i<=Integer.parseInt(insurancePlanDetail.getMax_entry_age())-(isAge==true?age:calculateAge())+Integer.parseInt(insurancePlanDetail.getMin_term()); i++) {
            policyTermList.add(String.valueOf(i));

        }

        ArrayAdapter<String> policyTermAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, policyTermList);
        policyTermAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        policyTermSpinner.setAdapter(policyTermAdapter);
    }


    /**
     * Passes the picker's year, zero-based month and day straight to Utils.getNearerBirthday. The
     * result follows the picker's current date, whether or not the user has confirmed it.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

        /**
         * Runs after onCreateView, so Realm is open and the views are bound. It loads the plan and
         * the lookup tables, then wires the paying-mode, occupation and policy-term spinners.
         */
        @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        // Payment modes are not filtered by plan; occupations are filtered by plan_code.
        final RealmResults<PaymentModel> payingModes = realm.where(PaymentModel.class).findAll();
        final RealmResults<OccupationRateModel> occupationRateModels = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();

        List<String> payingModesList = new ArrayList<>();
        // Index 0 holds a prompt, so a real choice has position 1 or more. The occupation,
        // policy-term and rider lists use the same layout.
        payingModesList.add("Select A Payment Mode");
        for (PaymentModel paymentMode : payingModes) {
            payingModesList.add(paymentMode.getPayment_mode());
        }

        List<String> occupationList = new ArrayList<>();
        occupationList.add("Select An Occupation");
        for (OccupationRateModel occupationRateModel : occupationRateModels) {
            occupationList.add(occupationRateModel.getOccupation_type());
        }

        ArrayAdapter<String> payingModesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payingModesList);
        payingModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(payingModesAdapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored even for the prompt. Only a real choice updates the rate
                // and divider, which keep their previous values if the prompt is chosen again.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String payingModeSelected = ((TextView) view).getText().toString();
                    // The lookup matches the display text against the same RealmResults the list
                    // was built from.
                    paymentModeRate = PaymentModel.getRate(payingModes, payingModeSelected);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, payingModeSelected);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> occupationAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, occupationList);
        occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String occupationSelected = ((TextView) view).getText().toString();
                    // occupation_Id is the key that calculateOccupationAmount queries by pK.
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRateModels, occupationSelected);
                    List<String> extraAdbOccupations = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> extraAdbOccupations2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    setRiderBenefits(extraAdbOccupations.contains(occupationSelected), extraAdbOccupations2.contains(occupationSelected));
                    // The arguments to setRiderBenefits restrict which rider benefits are offered.
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        policyTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the echoed paying term first, so choosing the prompt leaves it blank
                // while chosenPolicyTerm keeps its last value.
                policyTermSelectedPosition = policyTermSpinner.getSelectedItemPosition();
                premiumPayingTermtv.setText("");
                if (position > 0) {
                    policyTermLabel.setError(null);
                    String policyTermSelected = ((TextView) view).getText().toString();
                    chosenPolicyTerm = policyTermSelected;
                    premiumPayingTermtv.setText(chosenPolicyTerm);
                }

                // Applies the same rule as the age handlers: CI shows only for ages 16 and over
                // with a term of 5 or more. age here is the last stored value, even in DOB mode.
                if (chosenPolicyTerm != null && age>=16) {
                    if (Integer.parseInt(chosenPolicyTerm) >= 5)
                        cibenefit.setVisibility(View.VISIBLE);
                    else
                        cibenefit.setVisibility(View.GONE);
                } else {
                    cibenefit.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Rebuilt on each occupation choice, with the listener attached again to the new adapter.
     */
    private void setRiderBenefits(boolean disableAdbRider, boolean disableAllRidersBenefit) {
        String[] riderBenefits;
        // The first argument true with the second false offers ADB and None. Both true offers None
        // only. The first argument false offers ADB, ADB/PWB/MIB and None, whatever the second
        // argument is.
        if (disableAdbRider && !disableAllRidersBenefit)
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "None"};
        else if (disableAdbRider)
            riderBenefits = new String[]{"Select A Rider Benefit", "None"};
        else
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};
        ArrayAdapter<String> riderBenefitAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, riderBenefits);
        riderBenefitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(riderBenefitAdapter);
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reset first, so the prompt maps to "none". Any other item's text becomes the
                // benefit code, and only the exact text "ADB" switches calculateOccupationAmount
                // to its extra ADB branch.
                chosenRiderBenefit = "none";
                if (position > 0) {
                    String policyTermSelected = ((TextView) view).getText().toString();
                    chosenRiderBenefit = policyTermSelected;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    @Override
    public void onResume() {
        // The cast requires the host to be CalculatorActivity and fails for any other activity.
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Closes the Realm opened in onCreateView. No query may run after this until the view is
        // recreated.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets focus and an error
     * message. The order is: age, sum assured and proposer age, policy term, payment mode,
     * occupation, then the CI amount. Any unparsable number makes the method return false without
     * a message.
     */
    public boolean validateForm() {
        Activity activity = getActivity();
        Form mForm = new Form(activity);
        try {
            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            }
            else
                etDOB.setError(null);
            // Sum assured must be non-empty and pass IsGreaterOrLess against the plan's minimum
            // sum assured. A NumberFormatException from Double.parseDouble lands in the catch
            // below.
            mForm.addField(Field.using(sum_assured).validate(NotEmpty.build(activity)).validate(IsGreaterOrLess.build(activity, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));
            // Proposer age is required only while the under-16 section shows it.
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                mForm.addField(Field.using(proposer_age).validate(NotEmpty.build(activity)));
            }
            if (!mForm.isValid())
                return false;

            if (policyTermSelectedPosition == 0) {
                policyTermLabel.requestFocus();
                policyTermLabel.setError("Select a policy term.");
                return false;
            } else
                policyTermLabel.setError(null);

            if (payingModeSelectedPosition == 0) {
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return false;
            } else
                payingModeLabel.setError(null);

            if (occupationSelectedPosition == 0) {
                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return false;
            } else
                occupationLabel.setError(null);

            // CI bounds apply only when the CI section shows and its box is checked: at most the
            // sum assured, at most 5,000,000, and at least the minimum sum assured. For example,
            // sum assured 2,000,000 with CI 3,000,000 fails the first check, while CI 1,000,000
            // with a minimum of 250,000 passes all three.
            if(cibenefit.getVisibility()==View.VISIBLE){
                if(chkbox_ci.isChecked()) {
                    if( Double.parseDouble(ci.getText().toString()) >  Double.parseDouble(sum_assured.getText().toString())){
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Sum Assured");
                        return false;
                    }else if(Double.parseDouble(ci.getText().toString())>5000000 ){
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Rs. 5000000.");
                        return false;
                    }else if(Double.parseDouble(ci.getText().toString())<Double.parseDouble(insurancePlanDetail.getMin_sum_assured())){
                        ci.requestFocus();
                        ci.setError("CI Amount should be at least Minimum Sum Assured");
                        return false;
                    }else
                        ci.setError(null);
                }
            }

        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * etDOB must hold text in DOB mode. The age, taken from the spinner or from the picker
     * according to isAge, must pass Utils.isWithInRange against the plan's entry ages.
     */
    private boolean validateAge() {
        return (isAge || !etDOB.getText().toString().isEmpty()) && Utils.isWithInRange(isAge==true?age:calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }


    /**
     * The CI rate always comes from plan "REG", whatever plan is chosen, and is keyed on the age
     * of the chosen mode. The CI amount × rate / 1000 is divided by the payment mode divider, so
     * the result is already per period. Example: CI 1,000,000, rate 2.5 and divider 1 give 2,500.
     * An unchecked box leaves the amount 0.
     */
    public double calculateciPremiumAmount() {
        // Keys on the term stored in premiumCalculationData, so it is valid only after
        // calculatePlanSpecificPremium has set that term, as it does before calling here.
        BenefitRateModel riderBenefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", "REG")
                .equalTo("benefit_code","CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();
        double amount = 0.0;
        // If no rate row exists for this term and age, the result is 0 even with the box checked.
        if (riderBenefitRateModel != null) {
            if(chkbox_ci.isChecked())
                amount = Double.parseDouble(ci.getText().toString());
            amount = amount * Double.parseDouble(riderBenefitRateModel.getRate()) / premiumCalculationData.getPaymentModeDivider() / 1000.0;
        }
        return amount;
    }



    /**
     * Base premium is the sum assured times the per-thousand rate for this plan, entry age and
     * term; for example, 1,000,000 at rate 45 gives 45,000. Age and term are matched as strings,
     * and no matching row gives 0.
     */
    @Override
    public double calculateTabularRateAmount() {
        PremiumRateModel premiumRateModel = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();
        double amount = 0.0;
        if (premiumRateModel != null) {
            amount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRateModel.getRate()) * 0.001;
        }
        return amount;
    }

    /**
     * Finds a band with from_sa ≤ sum assured ≤ to_sa and takes the sum assured times its
     * per-thousand rate; for example, 2,000,000 at rate 1.5 gives 3,000. If bands overlap, the
     * first row Realm returns is used; outside all bands the result is 0.
     */
    @Override
    public double calculateLargeSumRebateAmount() {
        DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                .findFirst();
        double amount = 0.0;
        if (discountSAModel != null) {
            amount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSAModel.getRate()) * 0.001;
        }
        return amount;
    }

    /**
     * A percentage of the base premium after the large-sum rebate: (45,000 − 3,000) × 2 × 0.01 =
     * 840 for a mode rate of 2. It reads stored values, so the tabular and large-sum amounts must
     * be set first.
     */
    @Override
    public double calculateModeRebateAmount() {
        return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate() * 0.01;
    }

    /**
     * Tabular amount minus the large-sum rebate, plus the mode amount, all as stored: 45,000 −
     * 3,000 + 840 = 42,840.
     */
    @Override
    public double calculatePremiumAmount() {
        return premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount();
    }

    /**
     * Uses the chosen rider text as benefit_code. The sum assured is capped at 10,000,000 before
     * applying the per-thousand rate, so 15,000,000 at rate 1 gives 10,000. The "none" default, or
     * any text without a rate row, gives 0.
     */
    @Override
    public double calculateRiderBenefitAmount() {
        BenefitRateModel riderBenefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", chosenRiderBenefit)
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge==true?age:calculateAge()))
                .findFirst();
        double amount = 0.0;
        if (riderBenefitRateModel != null) {
            double amountSa = premiumCalculationData.getSumAssuredAmount() > 10000000.0 ? 10000000.0 : premiumCalculationData.getSumAssuredAmount();
            amount = amountSa * Double.parseDouble(riderBenefitRateModel.getRate()) * 0.001;
        }
        return amount;
    }

    /**
     * For a child, the term is the years left until age 16 (age 6 gives 10), and the row is keyed
     * on the proposer's age text. The amount is a percentage of the stored premium amount, so this
     * must run after calculatePremiumAmount: 42,840 at rate 3 gives 1,285.20.
     */
    @Override
    public double calculatePwbAmount() {
        int policyTerm = 16-(isAge==true?age:calculateAge());
        BenefitRateModel riderBenefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(policyTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        double amount = 0.0;
        if (riderBenefitRateModel != null) {
            amount = premiumCalculationData.getPremiumAmount() * Double.parseDouble(riderBenefitRateModel.getRate()) * 0.01;
        }
        return amount;
    }

    /**
     * Uses the same term and proposer-age key as calculatePwbAmount, but rates per thousand on the
     * sum assured capped at 10,000,000.
     */
    @Override
    public double calculteMibAmount() {
        int policyTerm = 16-(isAge==true?age:calculateAge());
        BenefitRateModel riderBenefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(policyTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        double amount = 0.0;
        if (riderBenefitRateModel != null) {
            double amountSa = premiumCalculationData.getSumAssuredAmount() > 10000000.0 ? 10000000.0 : premiumCalculationData.getSumAssuredAmount();
            amount = amountSa * Double.parseDouble(riderBenefitRateModel.getRate()) * 0.001;
        }
        return amount;
    }

    /**
     * Occupation loading for the row whose pK is occupation_Id, scaled by policy term ÷ premium
     * paying term. calculatePlanSpecificPremium sets both to the same term, so that factor is 1.
     * With ADB chosen, it adds the extra ADB rate on the capped sum assured to the occupation rate
     * on the full sum assured: 1,000,000 at 1 plus 1,000,000 at 0.5 gives 1,500.
     */
    @Override
    public double calculateOccupationAmount(boolean extraAdbRateApplied) {
        OccupationRateModel occupationRateModel = realm.where(OccupationRateModel.class)
                .equalTo("pK", occupation_Id)
                .findFirst();
        double amount = 0.0;
        if (occupationRateModel != null) {
            if (extraAdbRateApplied) {
                double amountSa = premiumCalculationData.getSumAssuredAmount() > 10000000.0 ? 10000000.0 : premiumCalculationData.getSumAssuredAmount();
                // The (float) cast makes the term ratio a fractional division; without it, 10 ÷ 4
                // would truncate to 2.
                double amount1 = amountSa * Double.parseDouble(occupationRateModel.getExtra_adb_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                double amount2 = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                amount = amount1 + amount2;
            } else {
                amount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
            }
        }
        return amount;
    }

    /**
     * Sums the premium, rider, PWB, MIB and occupation amounts and divides by the mode divider;
     * for example, 50,000 with divider 2 gives 25,000.
     */
    @Override
    public double calculatePeriodicPremiumAmount() {
        return (premiumCalculationData.getPremiumAmount() + premiumCalculationData.getRiderBenefitAmount() + premiumCalculationData.getPwbAmount() + premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();
    }

    /**
     * Net premium is the periodic premium unchanged; calculatePlanSpecificPremium adds the CI
     * premium afterwards, outside the model.
     */
    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    @Override
    public double calculateDiscountAmount() {
        return 0.0;
    }

    /**
     * Fills premiumCalculationData in dependency order: the inputs first, then the tabular amount,
     * large-sum rebate, mode amount and premium, each read back by the next. PWB needs the premium
     * amount, and the periodic total needs every part. It also needs validateForm to have passed,
     * because it parses the fields and chosenPolicyTerm directly.
     */
    @Override
    public double calculatePlanSpecificPremium() {
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge==true?age:calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        premiumCalculationData.setPolicyTerm(Integer.parseInt(chosenPolicyTerm));
        // The premium paying term always equals the policy term here.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        // Proposer age is 0 while its input is hidden, which is the case for ages 16 and over.
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());
        // Section visibility, set by the age handlers, decides which riders count: the rider for
        // 16 and over, and PWB and MIB only under 16 when their boxes are checked.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0.0);
        }
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0.0);
        }
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0.0);
        }
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB")));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());
        // The logged model excludes the CI premium, which is added only to the returned value.
        Log.d("CALCULATION ECW", premiumCalculationData.toString());
        Double ciamount =0.0;
        // calculateciPremiumAmount has already divided the CI premium by the mode divider, so it
        // adds straight onto the per-period net premium.
        if (chkbox_ci.isChecked())
            ciamount=calculateciPremiumAmount();
        return premiumCalculationData.getNetPremiumAmount() + ciamount;
    }

}
