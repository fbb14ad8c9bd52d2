/*
 * Collects an insured person's age, from an age spinner or from a date picker, along with the
 * policy term, payment mode, occupation, sum assured and optional rider, child-benefit and CI
 * amounts. From these it computes a premium using rate tables read from Realm. onCreate reads the
 * plan code and entry-age limits from the arguments, onCreateView opens Realm and builds the age
 * list, and onActivityCreated loads the product row and the paying-mode and occupation lists. Each
 * age change shows or hides the benefit sections and rebuilds the policy-term list. The calculate
 * button runs validateForm and then calculatePlanSpecificPremium, which fills one shared
 * PremiumCalculationModel step by step, so later steps read values that earlier steps stored.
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
 * Implements the PremiumCalculations steps over the shared premiumCalculationData. Every rate
 * lookup is keyed by the plan code from the arguments or by the product row loaded for it.
 */
public class PremiumCalculationJeevanAawaranFragment extends Fragment implements PremiumCalculations {

    /**
     * Empty text here means no date has been committed yet, and validateAge treats that as a
     * failure outside age mode.
     */
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;

    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.spinner_policy_term)
    Spinner policyTermSpinner;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.et_age)
    TextView etAGE;

    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;

    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;

    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;


    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;

    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;

    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.policyTermLabel)
    TextView policyTermLabel;

    @BindView(R.id.agecard)
    CardView agecard;

    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;

    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;

    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    /**
     * Shown as the action bar title in onResume, with the app name as the fallback when no title
     * argument is given.
     */
    private String fragmentTitle = null;
    /**
     * Plan code used in the Realm queries and in setPolicyTerm's switch, where only "JAE", "E" and
     * "AMB" add terms beyond the hint.
     */
    private String chosenPlan = null;
    /**
     * pK of the chosen occupation row; it stays null until a non-hint occupation is picked, and
     * calculateOccupationAmount queries with it.
     */
    private String occupation_Id = null;
    /**
     * Text of the last non-hint policy term picked; it is null before the first pick and is parsed
     * as an int wherever it is used.
     */
    private String chosenPolicyTerm = null;
    /**
     * Holds the rider spinner text, or "none" for the hint; only "ADB" and "ADB/PWB/MIB" change
     * the rider charge.
     */
    private String chosenRiderBenefit = "none";
    /**
     * Opened in onCreateView and closed in onDestroyView; every query in this class needs it open.
     */
    private Realm realm;
    RecyclerView recyclerView;
    DetailAdapter detailAdapter;
    /**
     * Receives exactly one DetailModel in onCreate, which the recycler view shows as the plan's
     * limits.
     */
    List<DetailModel> detailModelList = new ArrayList<>();
    /**
     * Product row for chosenPlan, set in onActivityCreated; code that reads entry ages, terms or
     * minimum sum assured needs this to be non-null first.
     */
    private ProductDetailModel insurancePlanDetail;
    /**
     * Spinner positions where 0 is the hint row; validateForm rejects a 0 in any of the three.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * Percentage rate of the chosen payment mode, read by calculateModeRebateAmount; it is 0 until
     * a mode is picked.
     */
    private int paymentModeRate = 0;
    /**
     * Divides the rider and CI charges per instalment, and a value of 2 also switches
     * calculatePremiumAmount to its 0.507 factor; it starts at 1.
     */
    private int paymentModeDivider = 1;
    private int policyTermSelectedPosition = 0;
    /**
     * Reset at the start of every calculate click, then refilled in order by
     * calculatePlanSpecificPremium.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();
    /**
     * Age from the spinner or the picker, whichever was set last; the policy-term listener
     * compares it against 16.
     */
    int age;
    /**
     * Entry-age bounds parsed from the arguments, used only to fill the age spinner from minage to
     * maxage inclusive.
     */
    int minage;
    int maxage;
    /**
     * True after the age radio is clicked; each age use picks `isAge ? age : calculateAge()`, so
     * this flag decides whether the spinner or the picker supplies the age.
     */
    Boolean isAge = false;
    private ArrayAdapter ageAdapter;
    private ArrayAdapter adapter;

    public PremiumCalculationJeevanAawaranFragment() {
        // Required empty public constructor
    }

    /**
     * Stores every value as a string in the arguments bundle, so it survives recreation; onCreate
     * must be able to parse minAge and maxAge as integers.
     */
    public static PremiumCalculationJeevanAawaranFragment newInstance(String fragTitle, String chosenPlan, String minAge, String maxAge, String minSum, String maxTerm) {
        PremiumCalculationJeevanAawaranFragment fragment = new PremiumCalculationJeevanAawaranFragment();
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragTitle);
        args.putString("chosenPlan", chosenPlan);
        args.putString("minAge", minAge);
        args.putString("maxAge", maxAge);
        args.putString("minSum", minSum);
        args.putString("maxTerm", maxTerm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply only when a key is absent; an empty minAge or maxAge would make the
        // parseInt calls below throw.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minage = getArguments().getString("minAge", "");
        String maxage = getArguments().getString("maxAge", "");
        String minSum = getArguments().getString("minSum", "");
        String maxTerm = getArguments().getString("maxTerm", "");
        this.minage = Integer.parseInt(minage);
        this.maxage = Integer.parseInt(maxage);
        // The detail row keeps the raw argument strings, while only the two ages are kept as ints
        // on the fragment.
        detailModelList.add(new DetailModel(minage, maxage, minSum, maxTerm));
    }
    /**
     * False while the date picker is hidden; both DOB click handlers use it to decide between
     * opening the picker and committing the date.
     */
    private boolean toggle = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        realm = Realm.getDefaultInstance();

        View view = inflater.inflate(R.layout.fragment_premium_calculation_e, container, false);
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        detailAdapter = new DetailAdapter(detailModelList, getActivity());
        recyclerView.setAdapter(detailAdapter);

        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);
        List<String> spinnerArray = new ArrayList<String>();
        // Checking copies the minimum sum assured into the CI field as a starting value and makes
        // it editable; unchecking forces 0 and locks it, so an unchecked box adds no CI.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                } else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });
        // Inclusive range, so minage 18 and maxage 60 give 43 entries, from "18" to "60".
        for (int i = minage; i <= maxage; i++) {

            spinnerArray.add(String.valueOf(i));
        }


        ageAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.orderitem, spinnerArray);

        agespinner.setAdapter(ageAdapter);
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs each item view of R.layout.orderitem to be a TextView, and the
                // age is parsed back from its text.
                TextView tv = (TextView) view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)", tv.getText().toString()));
                age = Integer.parseInt(tv.getText().toString());
                // Under 16, the child benefits and the proposer-age field apply, while the rider
                // and CI sections are hidden; CI is also reset to 0 and unchecked so that no
                // earlier CI amount carries over.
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
                    cibenefit.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    // For 16 and over, CI stays visible only if a policy term of at least 5 has
                    // already been picked; for example, term "4" hides it and null hides it.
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
                // Ages change the allowed terms, so the term list is rebuilt each time an age is
                // selected; this reads insurancePlanDetail.
                setPolicyTerm();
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
        // Keeps the picker from selecting a date after the current time.
        dob.setMaxDate(System.currentTimeMillis());
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the values of the previous run before anything is stored, and the button
                // is disabled while the result is produced.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    double netPremium = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", netPremium));
                    // Posting the scroll lets it run after the result card's visibility change has
                    // been laid out, so the scroll reaches the card.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // A progress of -1 marks an error state, and after 1200 ms the button returns
                    // to its normal state and becomes clickable again.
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
                // First click opens the picker and flips toggle to true; the next click goes to
                // the else branch.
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
            public void onClick(View view) {

                // With toggle false this only opens the picker; with toggle true it closes the
                // picker and commits the picked date as the age.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");
                    // DatePicker months run from 0 to 11, so one is added for display;
                    // calculateAge receives the zero-based month unchanged.
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge()));
                    // Age-dependent sections and terms change only when the picked age passes the
                    // product's entry ages; otherwise the DOB field shows the allowed range.
                    if (validateAge()) {
                        age = calculateAge();
                        // Same section rules as the age spinner's listener: under 16 shows child
                        // benefits, and otherwise shows riders with CI only for a term of 5 or
                        // more.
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
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                toggle = !toggle;
            }
        });
    }

    /**
     * Rebuilds the term spinner for the current age and chosenPlan, using the product's entry-age
     * and term limits; the list always begins with a hint row.
     */
    private void setPolicyTerm() {
        List<String> policyTerms = new ArrayList<>();
        policyTerms.add("Select A Policy Term");
        Log.d("", chosenPlan);
        switch (chosenPlan) {
            // Example: max entry age 55, age 50, min term 5, max term 30 gives 10, then 25 is not
            // over 30, so the terms run from 5 to 25; with age 30 the second test, 45, exceeds 30,
            // so the list stops at 30.
            case "JAE":
                int jaeMaxTerm = (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge())) + Integer.parseInt(insurancePlanDetail.getMin_term());
                if (jaeMaxTerm > Integer.parseInt(insurancePlanDetail.getMax_term()) ||
                        Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) + 20 > Integer.parseInt(insurancePlanDetail.getMax_term())) {
                    jaeMaxTerm = Integer.parseInt(insurancePlanDetail.getMax_term());
                } else {
                    jaeMaxTerm = Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) + 20;
                }
                for (int i = Integer.parseInt(insurancePlanDetail.getMin_term()); i <= jaeMaxTerm; i++) {
                    policyTerms.add(String.valueOf(i)); //JAE PLAN
                }
                break;
            // Terms run from 5 to max entry age minus age plus min term; for example, 55, 50 and 5
            // give terms 5 to 10.
            case "E":

                for (int i = 5; i <= (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge())) + Integer.parseInt(insurancePlanDetail.getMin_term()); i++) {
                    policyTerms.add(String.valueOf(i));
                }
                break;
            // If the years left to the max entry age are below the max term, the list ends at
            // those years plus 5, and otherwise at the max term; for example, 55 minus 50 is 5, so
            // the terms run from 5 to 10.
            case "AMB":

                int ambMaxTerm = Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) < Integer.parseInt(insurancePlanDetail.getMax_term()) ?
                        (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) + 5) : Integer.parseInt(insurancePlanDetail.getMax_term());

                for (int i = 5; i <= ambMaxTerm; i++) {
                    policyTerms.add(String.valueOf(i)); //AMB PLAN
                }

        }

        // A new adapter resets the selection to the hint row, so the user must pick a term again
        // after every age change.
        ArrayAdapter<String> policyTermsDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, policyTerms);
        policyTermsDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        policyTermSpinner.setAdapter(policyTermsDataAdapter);

    }

    /**
     * With isExtraAdb true, the spinner offers only "ADB" and "None", or only "None" when
     * isNotMotorRider is also true; otherwise all three choices appear.
     */
    private void setRiderBenefits(boolean isExtraAdb, boolean isNotMotorRider) {
        String[] riderBenefits;
        if (isExtraAdb && !isNotMotorRider) {
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "None"};
        } else if (isExtraAdb) {
            riderBenefits = new String[]{"Select A Rider Benefit", "None"};
        } else {
            riderBenefits = new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};
        }
        ArrayAdapter<String> riderBenefitDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, riderBenefits);
        riderBenefitDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(riderBenefitDataAdapter);
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing "None" stores "None", which matches no case in
                // calculateRiderBenefitAmount and so adds nothing, as the hint's "none" does.
                chosenRiderBenefit = "none";
                if (position > 0) {
                    String selectedRiderBenefit = ((TextView) view).getText().toString();
                    chosenRiderBenefit = selectedRiderBenefit;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Passes the picker's zero-based month as it stands and returns whatever age
     * Utils.getNearerBirthday computes from it.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the product row for the plan before the spinners are wired, since their listeners
        // and setPolicyTerm read it.
        insurancePlanDetail = realm.where(ProductDetailModel.class)
                .equalTo("code", chosenPlan)
                .findFirst();


        RealmResults<PaymentModel> payingModes = realm.where(PaymentModel.class).findAll();
        RealmResults<OccupationRateModel> occupationRateModels = realm.where(OccupationRateModel.class)
                .equalTo("plan_code", chosenPlan)
                .findAll();

        List<String> payingModesWithHint = new ArrayList<>();
        payingModesWithHint.add("Select A Payment Mode");
        for (PaymentModel paymentModel : payingModes) {
            // Adds only the paying modes whose numeric id is below 3; the id must parse as an int.
            if (Integer.parseInt(paymentModel.getId()) < 3) {
                payingModesWithHint.add(paymentModel.getPayment_mode());
            }
        }

        List<String> occupationWithHint = new ArrayList<>();
        occupationWithHint.add("Select An Occupation");
        for (OccupationRateModel occupationRateModel : occupationRateModels) {
            occupationWithHint.add(occupationRateModel.getOccupation_type());
        }

        ArrayAdapter<String> modeDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, payingModesWithHint);
        modeDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(modeDataAdapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position is stored even for the hint row, so that validateForm can see that no
                // mode is chosen.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String selectedPayingMode = ((TextView) view).getText().toString();
                    // Rate and divider are looked up by the displayed mode name in the same query
                    // results that filled the list.
                    paymentModeRate = PaymentModel.getRate(payingModes, selectedPayingMode);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, selectedPayingMode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> occupationDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, occupationWithHint);
        occupationDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationDataAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String selectedOccupation = ((TextView) view).getText().toString();
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRateModels, selectedOccupation);

                    // Each pick rebuilds the rider list from two resource string arrays of
                    // occupations, and the rebuild resets the rider spinner to its hint.
                    List<String> extraAdbOccupation = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> extraAdbOccupation2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    boolean isExtraAdb = extraAdbOccupation.contains(selectedOccupation);
                    boolean isNoAddon = extraAdbOccupation2.contains(selectedOccupation);
                    setRiderBenefits(isExtraAdb, isNoAddon);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        policyTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                policyTermSelectedPosition = policyTermSpinner.getSelectedItemPosition();
                // The paying-term text is cleared first, so it stays blank while the hint row is
                // selected.
                premiumPayingTermtv.setText("");
                if (position > 0) {
                    policyTermLabel.setError(null);
                    chosenPolicyTerm = ((TextView) view).getText().toString();
                    premiumPayingTermtv.setText(chosenPolicyTerm);
                }
                // CI shows only for age 16 or more with a chosen term of 5 or more; for example,
                // age 20 with term "4" hides it.
                if (chosenPolicyTerm != null && age >= 16) {
                    if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                        cibenefit.setVisibility(View.VISIBLE);
                    } else {
                        cibenefit.setVisibility(View.GONE);
                    }

                } else {
                    cibenefit.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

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

        // Closes the Realm instance opened in onCreateView, before the view state is torn down.
        realm.close();
        super.onDestroyView();

    }

    /**
     * Checks run in a fixed order and stop at the first failure: age, then sum assured and
     * proposer age, then term, mode and occupation, then CI. The field that failed gets the focus
     * and an error.
     */
    public boolean validateForm() {
        Activity activity = getActivity();
        Form form = new Form(activity);

        try {
            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            } else {
                etDOB.setError(null);
            }
            // Sum assured must be non-empty and must pass the library's comparison against the
            // product's minimum sum assured.
            form.addField(Field.using(sum_assured)
                    .validate(NotEmpty.build(activity))
                    .validate(IsGreaterOrLess.build(activity, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));


            // Proposer age is required only while its field is shown, that is, for a life insured
            // under 16.
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(Field.using(proposer_age)
                        .validate(NotEmpty.build(activity)));
            }

            if (!form.isValid()) {
                return false;
            }


            if (policyTermSelectedPosition == 0) {
                policyTermLabel.requestFocus();
                policyTermLabel.setError("Select a policy term.");
                return false;
            } else {
                policyTermLabel.setError(null);
            }

            if (payingModeSelectedPosition == 0) {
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


            // Checks CI only when the section is shown and the box is checked, and the amount must
            // lie between the minimum sum assured and the smaller of the sum assured and 5000000.
            if (cibenefit.getVisibility() == View.VISIBLE && chkbox_ci.isChecked()) {
                if (Double.parseDouble(ci.getText().toString()) > (Double.parseDouble(sum_assured.getText().toString()))) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Sum Assured");
                    return false;
                } else if (Double.parseDouble(ci.getText().toString()) > (5000000)) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Rs. 5000000.");
                    return false;
                } else if (Double.parseDouble(ci.getText().toString()) < (Double.parseDouble(insurancePlanDetail.getMin_sum_assured()))) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at least Minimum Sum Assured");
                    return false;
                } else {
                    ci.setError(null);
                }
            }



        } catch (NumberFormatException e) {
            return false;
        }


        return true;
    }

    private boolean validateAge() {
        // Uses the spinner age in age mode and the picker age otherwise, checked against the
        // product's entry ages. Empty DOB text fails outside age mode.
        return (isAge || !etDOB.getText().toString().isEmpty()) && Utils.isWithInRange(isAge ? age : calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    /**
     * CI charge per instalment, read from the CI rate of plan "REG" for the chosen term and the
     * entry age. Example: 1000000 at rate 2 with divider 2 gives 1000000 × 2 / 2 / 1000 = 1000. If
     * no rate row exists, it returns 0.
     */
    public double calculateciPremiumAmount() {
        String plancode = "REG";
        String bencode = "CI";


        BenefitRateModel ciRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", plancode)
                .equalTo("benefit_code", bencode)
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();

        if (ciRate != null) {
            double ciAmount;
            if (chkbox_ci.isChecked()) {
                ciAmount = Double.parseDouble(ci.getText().toString());
            } else {
                ciAmount = 0;
            }
            return (ciAmount * Double.parseDouble(ciRate.getRate())) / premiumCalculationData.getPaymentModeDivider() / 1000;
        }



        return 0;
    }


    /**
     * Rate per thousand of sum assured for plan, age and term; for example, 500000 at rate 50
     * gives 25000. If no row exists, it returns 0.
     */
    @Override
    public double calculateTabularRateAmount() {
        PremiumRateModel premiumRate = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();
        if (premiumRate != null) {
            return (premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRate.getRate())) * 0.001;
        }
        return 0;
    }

    /**
     * Finds the band whose from_sa and to_sa bounds contain the sum assured and applies its rate
     * per thousand; for example, 1500000 at rate 2 gives 3000. If no band matches, it returns 0.
     */
    @Override
    public double calculateLargeSumRebateAmount() {
        DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                .findFirst();
        if (discountSAModel != null) {
            return (premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSAModel.getRate())) * 0.001;
        }
        return 0;
    }

    @Override
    public double calculateModeRebateAmount() {
        // Takes a percentage of the tabular amount less the large-sum rebate; for example, (25000
        // − 1000) × 2 × 0.01 = 480.
        return ((premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate()) * 0.01;
    }

    @Override
    public double calculatePremiumAmount() {
        // With divider 2, the base premium is scaled by 0.507, so 24000 becomes 12168; any other
        // divider leaves it at the tabular amount less the rebate.
        if (premiumCalculationData.getPaymentModeDivider() == 2) {
            return ((premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * 0.507);
        } else {
            return premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount();
        }
    }

    @Override
    public double calculateRiderBenefitAmount() {
        int rider = 0;
        switch (chosenRiderBenefit) {
            case "ADB":
                rider = 1;
                break;
            case "ADB/PWB/MIB":
                rider = 2;
                break;
        }
        // Sum assured is capped at 1e7, and rider values of 1 and 2 give per-thousand charges; for
        // example, 2e7 with "ADB/PWB/MIB" gives 1e7 × 2 × 0.001 = 20000.
        return (premiumCalculationData.getSumAssuredAmount() > 1e7 ? 1e7 : premiumCalculationData.getSumAssuredAmount()) * rider * 0.001;
    }

    @Override
    public double calculatePwbAmount() {

        // The term for the PWB lookup is the years until age 16, so age 10 looks up term 6; the
        // entry age is the proposer's age, not the child's.
        int newPolicyTerm = 16 - (isAge ? age : calculateAge());
        BenefitRateModel pwb = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(newPolicyTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (pwb != null) {
            // PWB is a percentage of the base premium already stored, so calculatePremiumAmount
            // must run before this step.
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(pwb.getRate()) * (0.01);
        }
        return 0;
    }

    @Override
    public double calculteMibAmount() {
        // Uses the same years-to-16 term and proposer-age key as PWB, but charges per thousand of
        // the sum assured capped at 1e7.
        int newPolicyTerm = 16 - (isAge ? age : calculateAge());
        BenefitRateModel mib = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(newPolicyTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (mib != null) {
            return (premiumCalculationData.getSumAssuredAmount() > 1e7 ? 1e7 : premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(mib.getRate()) * (0.001);
        }
        return 0;
    }

    @Override
    public double calculateOccupationAmount(boolean isAdb) {
        // No chosen occupation, or no matching row, gives 0.
        OccupationRateModel occupationRate = realm.where(OccupationRateModel.class)
                .equalTo("pK", occupation_Id)
                .findFirst();
        if (occupationRate != null) {
            if (isAdb) {
                // Both the ADB extra and the occupation extra are scaled by term divided by paying
                // term, and the ADB extra uses the sum assured capped at 1e7. Because the paying
                // term is set equal to the term, the ratio is 1 here.
                Double extraAdb = (premiumCalculationData.getSumAssuredAmount() > 1e7 ? 1e7 : premiumCalculationData.getSumAssuredAmount())
                        * Double.parseDouble(occupationRate.getExtra_adb_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * (0.001);

                Double occupationExtra = premiumCalculationData.getSumAssuredAmount()
                        * Double.parseDouble(occupationRate.getOccupation_extra_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * (0.001);

                return extraAdb + occupationExtra;
            } else {
                return (premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(occupationRate.getOccupation_extra_rate()) * (0.001);
            }
        }
        return 0;
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Only the add-on charges are divided by the mode divider; for example, premium 12168 plus
        // (1000 + 500) / 2 gives 12918.
        return premiumCalculationData.getPremiumAmount()+(premiumCalculationData.getRiderBenefitAmount() + premiumCalculationData.getPwbAmount() + premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();
    }

    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }



    @Override
    public double calculatePlanSpecificPremium() {
        // Inputs must be stored first, because every later calculate method reads them from
        // premiumCalculationData and not from the views.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge ? age : calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        premiumCalculationData.setPolicyTerm(Integer.parseInt(chosenPolicyTerm));
        // Paying term equals the policy term for this plan.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }
        // Order matters: the mode rebate and premium read the tabular and large-sum rebate
        // amounts, PWB reads the premium, and the periodic amount reads all of them.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());

        // Section visibility, set by the age, decides which add-ons are charged: riders from age
        // 16, and PWB or MIB under 16 only when their boxes are checked.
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

        // The occupation ADB extra applies only when the rider text is exactly "ADB".
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB")));

        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());

        Log.d("CALCULATION E", premiumCalculationData.toString());
        // This local Double hides the ci EditText field for the rest of the method.
        Double ci = 0.0;
        if (chkbox_ci.isChecked()) {
            ci = calculateciPremiumAmount();
        } else {
            ci = 0.0;
        }
        // CI is added on top of the net premium and is not stored in premiumCalculationData.
        return premiumCalculationData.getNetPremiumAmount() + ci;


    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }


    /**
     * Switches to age mode by showing the age spinner and card and hiding every DOB control.
     */
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
     * Switches to DOB mode; the age stays as last set until a date is committed through
     * choose_dob.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge = false;

        }
    };
    /**
     * Bound with the other views in onCreateView; it is filled there and read by the age listener
     * and the radio handlers.
     */
    @BindView(R.id.et_agee)
    Spinner agespinner;

}
