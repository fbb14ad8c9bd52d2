/*
 * Collects a money-back plan applicant's age (from an age spinner or from a date picker), sum
 * assured, payment mode, occupation, riders and critical-illness cover, then works out the
 * periodic premium from rate tables in the default Realm. Plan limits arrive as string arguments
 * from newInstance and are parsed in onCreate. The Realm opened in onCreateView is queried in
 * onActivityCreated to fill the spinners and is closed in onDestroyView. Spinner and checkbox
 * listeners write shared fields (age, isAge, mode rate and divider, occupation id, rider choice)
 * that the calculate button reads after validateForm passes, storing each intermediate amount in a
 * PremiumCalculationModel before the next step reads it.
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
 * Each PremiumCalculations step reads amounts that earlier steps stored in premiumCalculationData,
 * so the steps give meaningful results only in the order calculatePlanSpecificPremium calls them.
 */
public class PremiumCalculationMoneyBackFragment extends Fragment implements PremiumCalculations{
    /**
     * Date picker used in date-of-birth mode; its month is zero-based, which is why the DOB label
     * adds one to it.
     */
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    /**
     * Section shown only for an age under 16; its PWB and MIB checkboxes count toward the premium
     * only while it is visible.
     */
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    /**
     * Both term views are TextViews despite their spinner ids; onActivityCreated writes the plan's
     * max term into them, and the calculation parses the policy term text back as an int.
     */
    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;
    @BindView(R.id.spinner_policy_term)
    TextView policyTermTv;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    /**
     * Its entries are rebuilt by setRiderBenefits each time a real occupation is chosen.
     */
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.et_age)
    TextView etAGE;
    /**
     * Rider section shown for an age of 16 or more; the rider amount is computed only while it is
     * visible.
     */
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    /**
     * Proposer age input shown only for children; its visibility decides whether validateForm
     * requires it and whether the calculation reads it.
     */
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    /**
     * Critical-illness section, visible only for an age of 16 or more; the CI checks in
     * validateForm run only while it is shown.
     */
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;

    private ArrayAdapter adapter;

    private String fragmentTitle = null;
    private String chosenPlan = null;
    private String occupation_Id = null;
    /**
     * Benefit code for the rider rate lookup: "none" until an entry past the placeholder is
     * picked, then the spinner's displayed text such as "ADB".
     */
    private String chosenRiderBenefit = "none";
    /**
     * Entry-age bounds parsed from the arguments; they fill the age spinner from minage to maxage
     * inclusive.
     */
    int maxage, minage;
    RecyclerView recyclerView;
    DetailAdapter detailAdapter;
    List<DetailModel> detailModelList = new ArrayList<>();

    /**
     * Latest age from the spinner or from a DOB commit that passed validateAge; in age mode
     * validateAge and the rate lookups read it.
     */
    int age;
    private ArrayAdapter ageAdapter;


    /**
     * Opened in onCreateView and closed in onDestroyView; every query in between goes through it.
     */
    private Realm realm;
    /**
     * True after the age radio button, false after the DOB radio button; decides whether the age
     * comes from the age field or from the picker.
     */
    Boolean isAge = false;

    /**
     * Position 0 of the payment and occupation spinners is the placeholder entry, so 0 means
     * nothing chosen and validateForm rejects it.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;

    /**
     * Percentage used by calculateModeRebateAmount; stays 0 until a payment mode is picked.
     */
    private int paymentModeRate = 0;
    /**
     * Starts at 1, so dividing by it leaves an amount unchanged until a payment mode sets it; a
     * divider of 12, for instance, splits a yearly figure into twelve.
     */
    private int paymentModeDivider = 1;

    private int policyTermSelectedPosition = 0;

    private ProductDetailModel insurancePlanDetail;
    /**
     * True while the date picker is open; both DOB click handlers flip it on every open and close.
     */
    private boolean toggle = false;
    /**
     * One model reused across calculations; the calculate click resets it before each run.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();

    public PremiumCalculationMoneyBackFragment() {
        // Required empty public constructor
    }

    /**
     * All limits are passed as strings; onCreate parses minAge and maxAge with Integer.parseInt,
     * so these two must hold numeric text.
     */
    public static PremiumCalculationMoneyBackFragment newInstance(String fragTitle, String chosenPlanCode, String minAge, String maxAge, String min_sa, String max_term) {
        PremiumCalculationMoneyBackFragment fragment = new PremiumCalculationMoneyBackFragment();

        Bundle bundle = new Bundle();

        bundle.putString("fragmentTitle", fragTitle);
        bundle.putString("chosenPlan", chosenPlanCode);
        bundle.putString("minAge", minAge);
        bundle.putString("maxAge", maxAge);
        bundle.putString("minSum", min_sa);
        bundle.putString("maxTerm", max_term);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Attached to agebtn in onCreateView; switches to age mode and hides every DOB widget,
     * including an open picker.
     */
    View.OnClickListener first_radio_listener = new   View.OnClickListener(){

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
     * Attached to dobbtn; switches to DOB mode, where the picker stays hidden until etDOB or
     * choose_dob opens it and validateAge works the age out from the picker instead of the age
     * field.
     */
    View.OnClickListener second_radio_listener = new   View.OnClickListener(){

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

    /**
     * Reads the arguments before any view exists; the single DetailModel row summarises the plan
     * limits for the recycler view built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minAge = getArguments().getString("minAge", "");
        String maxAge = getArguments().getString("maxAge", "");
        String minSum = getArguments().getString("minSum", "");
        String maxTerm = getArguments().getString("maxTerm", "");
        minage = Integer.parseInt(minAge);
        maxage = Integer.parseInt(maxAge);
        detailModelList.add(new DetailModel(minAge, maxAge, minSum, maxTerm));
    }

    /**
     * Opens the Realm before anything else queries it, binds the views, and wires the listeners
     * that do not need the plan record.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium_calculation_mw, container, false);
        ButterKnife.bind(this, view);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        detailAdapter = new DetailAdapter(detailModelList, getActivity());
        recyclerView.setAdapter(detailAdapter);

        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);

        List<String> ages = new ArrayList<String>();

        // Checking prefills the CI amount with the plan's minimum sum assured and enables it;
        // unchecking sets "0" and disables it. It reads insurancePlanDetail, which
        // onActivityCreated sets, and the age handlers' setChecked(false) reaches it only when the
        // box was checked.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);

                } else {
                    ci.setText("0");
                    ci.setEnabled(false);

                }

            }
        });

        // With minage 1 and maxage 55 this adds "1" to "55", 55 entries, so position i holds the
        // age minage + i.
        for (int i = minage; i <= maxage; i++)

            ages.add(String.valueOf(i));

        ageAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.orderitem, ages);
        agespinner.setAdapter(ageAdapter);
        // Parses the selected text as the age and switches sections at 16: under 16 shows child
        // benefits and the proposer age and hides rider and CI; 16 or more does the reverse. Both
        // branches reset the CI amount and uncheck it so an earlier CI figure does not carry over.
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView t = (TextView) view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)", t.getText().toString() ));
                age = Integer.parseInt(t.getText().toString());
                // For example age 15 takes the child branch and age 16 the adult branch;
                // choose_dob uses the same threshold.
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


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return view;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops a future date from being picked, so the picker's age can't come from a birth date
        // later than now.
        dob.setMaxDate(System.currentTimeMillis());

        // Reset first so no amount from a previous run leaks in; the button shows progress and
        // stays disabled while the calculation runs.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new calculation... reset data
                premiumCalculationData.reset();

                calculate.setProgress(1);
                calculate.setEnabled(false);
                // Clears the previous figure, so a failed validation leaves no outdated premium on
                // screen.
                tv_netPremium.setText("Rs.");
                if (validateForm()) {

                    // calculate premium
                    double premium = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", premium));
                    // Posted so the scroll runs after the result card has become visible and been
                    // laid out.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // Progress -1 shows the error state; the Handler restores the normal, enabled
                    // button after 1200 ms.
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

        // The first tap opens the picker and relabels choose_dob; a tap while it is open closes it
        // through choose_dob.
        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        // Opens the picker when closed; when open, it closes it, writes the DOB label and checks
        // the age, then flips toggle in both cases.
        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");

                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");

                    // Adds one to the zero-based month: picker year 1990, month 0, day 5 gives
                    // "DOB : 1990-01-05" followed by the computed age.
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge()));


                    // The label was just filled, so validateAge checks the picker's age against
                    // the plan's entry range; only then is age stored and the sections switched at
                    // 16, while a failure keeps the old age and shows the error on the label.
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
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);


                        }

                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s",
                                insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }


                }
                toggle = !toggle;
            }
        });
    }

    /**
     * Passes the picker's raw zero-based month to Utils.getNearerBirthday; it reads the picker
     * each time, so the result follows the picker's current date, not only the last committed one.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    /**
     * Runs after onCreateView, so the Realm is open; loads the plan record, all payment modes and
     * this plan's occupations, and builds the spinners from them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initiate variables
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        final RealmResults<PaymentModel> payingModes = realm.where(PaymentModel.class).findAll();
        final RealmResults<OccupationRateModel> occupationRateModels = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();

        // policy term and premium paying term both show the plan's max term
        policyTermTv.setText(insurancePlanDetail.getMax_term());
        premiumPayingTermtv.setText(insurancePlanDetail.getMax_term());


        // generate payment modes list
        ArrayList<String> paymentModesList = new ArrayList<>();
        // Placeholder at index 0, so a real mode's position is its index in payingModes plus one.
        paymentModesList.add("Select A Payment Mode");
        for (PaymentModel mode : payingModes)
            paymentModesList.add(mode.getPayment_mode());

        // generate occupations list
        ArrayList<String> occupationsList = new ArrayList<>();
        occupationsList.add("Select An Occupation");
        for (OccupationRateModel occupationModel : occupationRateModels)
            occupationsList.add(occupationModel.getOccupation_type());

        // set paying mode spinner adapter
        ArrayAdapter<String> payingModeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, paymentModesList);
        payingModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(payingModeAdapter);
        // Stores the position even for the placeholder, but only a real mode updates rate and
        // divider, looked up in payingModes by its displayed text.
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String selectedMode = ((TextView) view).getText().toString();
                    paymentModeRate = PaymentModel.getRate(payingModes, selectedMode);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, selectedMode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set occupation spinner adapter
        ArrayAdapter<String> occupationSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, occupationsList);
        occupationSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationSpinnerAdapter);
        // A real occupation stores its id for calculateOccupationAmount and checks it against two
        // string-array resources to decide which rider benefits may be offered.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String selectedOccupation = ((TextView) view).getText().toString();
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRateModels, selectedOccupation);

                    List<String> extraAdbList = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> extraAdbList2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));

                    boolean isAdbExists = extraAdbList.contains(selectedOccupation);
                    boolean isAdbExists2 = extraAdbList2.contains(selectedOccupation);

                    setRiderBenefits(isAdbExists, isAdbExists2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Picks one of three lists: in the first array only gives ADB and None, in both arrays gives
     * None alone, and absent from the first array gives ADB, ADB/PWB/MIB and None. Each call sets
     * a new adapter with the placeholder at position 0.
     */
    private void setRiderBenefits(boolean isAdbExists3, boolean isAdbExists4) {
        String[] benefitArray = (isAdbExists3 && !isAdbExists4) ? new String[] {"Select A Rider Benefit", "ADB", "None"}  : (isAdbExists3) ? new String[] {"Select A Rider Benefit", "None"} :
                new String[] {"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};

        ArrayAdapter<String> riderBenefitAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, benefitArray);
        riderBenefitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(riderBenefitAdapter);
        // Position 0 sets the code back to "none"; any other position uses the entry's text as the
        // benefit code.
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenRiderBenefit = "none";
                if (position > 0) {
                    String selectedRiderBenefit = ((TextView) view).getText().toString();
                    chosenRiderBenefit = selectedRiderBenefit;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Casts the host to CalculatorActivity, so the fragment must be hosted by that activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // set the title on the toolbar
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    /**
     * Closed here to pair with the open in onCreateView; no query may run after this.
     */
    @Override
    public void onDestroyView() {
        realm.close();
        super.onDestroyView();
    }

    /**
     * Checks in order age, sum assured and proposer age, payment mode, occupation, then CI,
     * returning false at the first failure with focus and an error on that field. Unparsable
     * numbers raise NumberFormatException, which also returns false but sets no message.
     */
    public boolean validateForm() {
        final Activity activity = getActivity();
        Form form = new Form(activity);
        try {
            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s",
                        insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            } else
                etDOB.setError(null);

            // Sum assured must be filled and is compared with the plan's minimum sum assured,
            // parsed from the plan record.
            form.addField(
                    Field.using(sum_assured)
                            .validate(NotEmpty.build(activity))
                            .validate(IsGreaterOrLess.build(activity, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));

            // The proposer age is required only while the child section shows it.
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(
                        Field.using(proposer_age)
                                .validate(NotEmpty.build(activity)));
            }

            // Form failures stop here, before the spinner and CI checks run.
            if (!form.isValid())
                return false;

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

            // CI bounds apply only when the section is shown and checked. With sum assured
            // 1,000,000, a CI of 1,200,000 fails the first check; with sum assured 8,000,000, a CI
            // of 6,000,000 fails the 5,000,000 cap; a CI below the plan minimum fails the third.
            if (cibenefit.getVisibility() == View.VISIBLE) {
                if (chkbox_ci.isChecked()) {
                    if (Double.parseDouble(ci.getText().toString()) > (Double.parseDouble(sum_assured.getText().toString()))) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Sum Assured");

                        return false;
                    }

                    if (Double.parseDouble(ci.getText().toString()) > 5000000) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Rs. 5000000.");

                        return false;
                    }
                    if (Double.parseDouble(ci.getText().toString()) < (Double.parseDouble(insurancePlanDetail.getMin_sum_assured()))) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at least Minimum Sum Assured");

                        return false;
                    } else
                        ci.setError(null);
                }
            }

        } catch (NumberFormatException ignored) {
            return false;
        }

        return true;
    }

    private boolean validateAge() {
        // In DOB mode an empty label means no date was ever committed, so the age check fails.
        if (!isAge && etDOB.getText().toString().isEmpty())
            return false;

        // In age mode the age comes from the spinner, otherwise it is worked out from the picker.
        // An empty DOB label fails DOB mode before the picker is read.
        int age1 = isAge ? age : calculateAge();
        return Utils.isWithInRange(age1, Integer.parseInt(insurancePlanDetail.getMin_entry_age()),
                Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    /**
     * Looks up the CI rate under plan code "REG", not this plan's code, by term and age. The
     * result is divided by the mode divider here because calculatePlanSpecificPremium adds it
     * after the net premium: CI 1,000,000 at rate 2.5 with divider 12 gives 1,000,000 × 2.5 / 12 /
     * 1000 = 208.33. No rate row gives 0.
     */
    public double calculateciPremiumAmount() {
        BenefitRateModel ciBenefitRateModal = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", "REG")
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();

        if (ciBenefitRateModal != null) {
            double ciAmount = (chkbox_ci.isChecked() ? Double.parseDouble(ci.getText().toString()) : 0);
            return ciAmount * Double.parseDouble(ciBenefitRateModal.getRate())/
                    premiumCalculationData.getPaymentModeDivider()/ 1000;
        }
        return 0;
    }
    /**
     * Rate per thousand of sum assured, looked up by plan, age and term: sum assured 500,000 at
     * rate 45 gives 22,500. No matching row gives 0.
     */
    @Override
    public double calculateTabularRateAmount() {
        PremiumRateModel premiumRateModel = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();

        if (premiumRateModel != null)
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRateModel.getRate()) * 0.001;

        return 0;
    }

    /**
     * Finds the discount band whose from_sa and to_sa bounds include the sum assured, then applies
     * its rate per thousand: 500,000 at rate 2 gives 1,000. No band gives 0.
     */
    @Override
    public double calculateLargeSumRebateAmount() {
        DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount()).findFirst();

        if (discountSAModel != null)
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSAModel.getRate()) * 0.001;

        return 0;
    }

    /**
     * Applies the mode rate as a percentage of tabular minus large-sum rebate: (22,500 − 1,000) ×
     * 5 × 0.01 = 1,075.
     */
    @Override
    public double calculateModeRebateAmount() {
        return (premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate() * 0.01;
    }

    /**
     * Adds the mode amount to the rebated tabular amount: 22,500 − 1,000 + 1,075 = 22,575. It
     * reads the three stored values, so those must be set first.
     */
    @Override
    public double calculatePremiumAmount() {
        return premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount();
    }

    /**
     * Looks up the rider rate with the chosen benefit code; a code with no matching row, including
     * "none", gives 0.
     */
    @Override
    public double calculateRiderBenefitAmount() {
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", chosenRiderBenefit)
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();

        if (benefitRateModel != null) {
            // Sum assured is capped at 10,000,000 for the rider, so 12,000,000 at rate 1 gives
            // 10,000,000 × 1 × 0.001 = 10,000.
            double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
            return sumAssured * Double.parseDouble(benefitRateModel.getRate()) * 0.001;
        }
        return 0;
    }

    @Override
    public double calculatePwbAmount() {
        // The term is the years until the child turns 16, so age 6 gives 10, and the entry age is
        // the proposer's, taken from the proposer field. The rate is a percentage of the stored
        // premium amount, so that amount must already be set.
        int policyTermMIB = 16 - (isAge ? age : calculateAge());
        BenefitRateModel pwbRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(policyTermMIB))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();

        if (pwbRateModel != null)
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(pwbRateModel.getRate()) * 0.01;
        return 0;
    }

    @Override
    public double calculteMibAmount() {
        // Same term and proposer-age lookup as PWB, but the rate applies per thousand of sum
        // assured, capped at 10,000,000.
        int policyTermMIB = 16 - (isAge ? age : calculateAge());
        BenefitRateModel mibRateModal = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(policyTermMIB))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();

        if (mibRateModal != null) {
            double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
            return sumAssured * Double.parseDouble(mibRateModal.getRate()) * 0.001;
        }
        return 0;

    }

    /**
     * Looks up the occupation row by the id stored when the occupation was picked; no row gives 0.
     */
    @Override
    public double calculateOccupationAmount(boolean adbStatus) {
        OccupationRateModel occupationRateModel = realm.where(OccupationRateModel.class)
                .equalTo("pK", occupation_Id)
                .findFirst();

        if (occupationRateModel != null) {
            if (adbStatus) {
                // With ADB, the extra ADB rate applies to the capped sum assured and the
                // occupation extra rate to the full one, each scaled by policy term over paying
                // term, computed as float to avoid integer division. Sum assured 12,000,000 with
                // rates 1 and 2 and a ratio of 1 gives 10,000 + 24,000 = 34,000.
                Double occExtraAmount = (premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 :  premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(occupationRateModel.getExtra_adb_rate()) *
                        ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                Double adbExtraAmount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                        ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                return occExtraAmount + adbExtraAmount;
            }

            // Without ADB only the occupation extra rate applies, per thousand of the uncapped sum
            // assured.
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) * 0.001;
        }
        return 0;
    }

    /**
     * Sums base premium, rider, PWB, MIB and occupation amounts and splits the total by the mode
     * divider: 22,575 + 500 = 23,075 with divider 1 stays 23,075.
     */
    @Override
    public double calculatePeriodicPremiumAmount() {
        return (premiumCalculationData.getPremiumAmount() + premiumCalculationData.getRiderBenefitAmount() + premiumCalculationData.getPwbAmount() +
        premiumCalculationData.getMibAmount() + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();
    }

    /**
     * The net premium equals the periodic premium; calculateDiscountAmount returns 0 and is not
     * used in this chain.
     */
    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    /**
     * Copies inputs into the model, then runs each step in order, since every step reads amounts
     * stored by the ones before it.
     */
    @Override
    public double calculatePlanSpecificPremium() {
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        // In DOB mode the age is worked out from the picker again rather than taken from the age
        // field.
        premiumCalculationData.setClientAge(isAge ? age : calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);

        // premium calculation data -> policy term, premium payng term
        premiumCalculationData.setPolicyTerm(Integer.parseInt(policyTermTv.getText().toString()));
        // The paying term is set equal to the policy term, so the term ratio in
        // calculateOccupationAmount is 1 here.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());

        // A hidden proposer field means an adult applicant, and the proposer age is stored as 0.
        if (textInputProposer.getVisibility() == View.VISIBLE)
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        else
            premiumCalculationData.setProposerAge(0);

        // calculate tabular rate
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());

        // calculate large sum rebate
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());

        // calculate mode rebate
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());

        // Must come after the tabular, large-sum and mode steps, and before PWB, which takes its
        // percentage of this amount.
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());

        // Visibility stands in for the age band: the rider amount counts only for ages 16 and
        // over.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else
            premiumCalculationData.setRiderBenefitAmount(0.0);

        // PWB and MIB count only for children and only when their boxes are ticked.
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else
            premiumCalculationData.setPwbAmount(0.0);

        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else
            premiumCalculationData.setMibAmount(0.0);

        // Only the exact code "ADB" turns on the ADB extra; "ADB/PWB/MIB" does not.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB")));

        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());

        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());

        Log.d("CALCULATION Money Back", premiumCalculationData.toString());

        // The CI premium is added after the net premium, already divided by the mode divider, and
        // only when its box is ticked.
        Double planAmount = 0.0;
        planAmount += chkbox_ci.isChecked() ? calculateciPremiumAmount() : 0;
        planAmount += premiumCalculationData.getNetPremiumAmount();
        return planAmount;
    }
}
