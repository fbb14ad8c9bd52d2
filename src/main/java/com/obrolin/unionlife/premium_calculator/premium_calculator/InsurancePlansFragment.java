/*
 * Lists every stored insurance product in a vertical RecyclerView and, when one is tapped, swaps
 * in the premium-calculation fragment chosen by its plan code. newInstance packs the action-bar
 * title into the arguments, onCreate reads it back, and onResume pushes it to the host
 * CalculatorActivity. A Realm instance opened in onCreateView backs the list through
 * loadInsuranceProducts and is closed in onDestroyView, so the results and adapter only live
 * between those two calls. The snap helper is attached one message after the adapter is set.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.premium_calculator.CalculatorActivity;
import com.obrolin.unionlife.premium_calculator.adapter.InsurancePlansAdapter;
import com.obrolin.unionlife.premium_calculator.data_model.ProductDetailModel;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Serves as the adapter's click listener: loadInsuranceProducts hands this fragment to the
 * adapter, which reports taps through onItemClicked.
 */
public class InsurancePlansFragment extends Fragment implements InsurancePlansAdapter.onItemClickListener {


    /**
     * Live query results over all ProductDetailModel rows, usable only while realm is open.
     */
    RealmResults<ProductDetailModel> insurance_plans;
    @BindView(R.id.rv_plans)
    RecyclerView rv_plans;

    InsurancePlansAdapter adapter;

    private String fragmentTitle = null;
    /**
     * Opened in onCreateView and closed in onDestroyView; loadInsuranceProducts relies on it being
     * open, which holds because onActivityCreated runs after onCreateView.
     */
    private Realm realm;

    public InsurancePlansFragment()
    {
    }

    /**
     * Stores the title under the key fragmentTitle, the key onCreate reads, falling back to the
     * app name if absent; a fragment built only through the bare constructor has null arguments
     * and onCreate then throws.
     */
    public static InsurancePlansFragment newInstance(String fragTitle)
    {
        InsurancePlansFragment fragment = new InsurancePlansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentTitle", fragTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        realm = Realm.getDefaultInstance();
        View view = inflater.inflate(R.layout.fragment_insurance_plans, container, false);
        // Fills rv_plans from the inflated layout, which onViewCreated and later callbacks depend
        // on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_plans.setLayoutManager(layoutManager);
        rv_plans.setHasFixedSize(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Posting defers attaching the snap helper to a later pass of the main thread's message
        // queue, after loadInsuranceProducts below has set the adapter; Gravity.TOP makes
        // scrolling settle with an item aligned to the top edge.
        rv_plans.post(new Runnable()
        {
            @Override
            public void run()
            {
                GravitySnapHelper snaphelper = new GravitySnapHelper(Gravity.TOP);
                snaphelper.attachToRecyclerView(rv_plans);

            }
        });
        loadInsuranceProducts();
    }

    /**
     * Load and set the insurance products.
     */
    private void loadInsuranceProducts()
    {
        // With no filter this returns every ProductDetailModel; an empty table gives an empty
        // list, not null.
        insurance_plans = realm.where(ProductDetailModel.class)
                .findAll();

        adapter = new InsurancePlansAdapter(insurance_plans, getActivity(), this);
        // Must be set before the adapter is attached, since RecyclerView rejects the change once
        // observers are registered; the adapter's getItemId must stay consistent per item.
        adapter.setHasStableIds(true);
        rv_plans.setAdapter(adapter);
    }

    @Override
    public void onDestroyView()
    {
        // Releases the instance opened in onCreateView, then detaches the adapter so the list
        // stops holding results from the closed realm.
        realm.close();
        rv_plans.setAdapter(null);
        super.onDestroyView();
    }


    @Override
    public void onItemClicked(String chosenPlan, String chosenPlanCode, String minAge, String maxAge, String minSum, String maxTerm)
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = null;
        // Example: code LE20 falls into the limited-payment group and opens
        // PremiumCalculationLimitedFragment, while E and AMB both open
        // PremiumCalculationEndowmentFragment; every branch passes the same six values on.
        switch (chosenPlanCode)
        {
            case "MW10": // Money Back
            case "MW15":
            case "MW20":
            case "MW25":
                fragment = PremiumCalculationMoneyBackFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "LW05": // Limited Payment
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30":
            case "LE10":
            case "LE15":
            case "LE20":
            case "LE25":
            case "LE30":
                fragment = PremiumCalculationLimitedFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "ECW": // ECWLife
                fragment = PremiumCalculationECWLifeFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;
            case "E": // Endowment
                fragment = PremiumCalculationEndowmentFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;
            case "AMB": // Assure More Benefit
                fragment = PremiumCalculationEndowmentFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;
            case "CE": // Child Endowment
                fragment = PremiumCalculationChildEndowmentFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;
            case "JS05": // Jeewan Sampanna

            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25":
                fragment = PremiumCalculationJeewalSampannaFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "JU09": // Jeewal Uthan

            case "JU12":
            case "JU15":
            case "JU18":
                fragment = PremiumCalculationJeewalUtthanFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "JDTP": // Jeevan Deep TP
                fragment = PremiumCalculationJeevanDeepFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "JAP": // Jeevan Adhar
                fragment = PremiumCalculationJeevanAdharFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;

            case "JAE": // Jeevan Aawaran
                fragment = PremiumCalculationJeevanAawaranFragment.newInstance(chosenPlan, chosenPlanCode, minAge, maxAge, minSum, maxTerm);
                break;
        }

        // Adding to the back stack lets Back return to this list, which re-runs onResume and
        // restores the title.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The host must be a CalculatorActivity or the cast throws ClassCastException; setting the
     * title on each resume restores it after a calculation screen is popped.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }
}
