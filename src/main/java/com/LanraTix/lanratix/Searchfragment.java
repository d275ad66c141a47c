/*
 * Builds the ad search form: spinners for category, subcategory, country, state and city,
 * checkboxes that switch a filter to "all", and keyword and price fields. onViewCreated binds the
 * views, fills the category and country spinners from a SpinnerArr instance and wires listeners so
 * that choosing a parent value reloads the child spinner's list, which in turn reloads the next
 * level. The checkbox listeners enable or disable the matching inputs. The search button reads
 * each filter, substitutes "all" where a box is checked or keywords are blank, packs the values
 * into a SearchArr and opens SearchResultFragment with it on the back stack.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Search values are read from the views at the moment the button is pressed rather than kept in
 * fields, so whatever the form shows at that instant is what gets sent.
 */
public class Searchfragment extends Fragment {
    private EditText etKeywords, etPrice;
    /**
     * Source of every spinner list used here; the cascading listeners pick one of its members by
     * the label the parent spinner shows, so its lists and the case labels below have to agree.
     */
    private SpinnerArr spin = new SpinnerArr();
    /**
     * Each "all" box overrides its input in the search: when checked, the search sends "all" for
     * that field instead of reading the spinner or price text. CNegotiate and CDelivery instead
     * choose between "1" and "all".
     */
    private CheckBox CNegotiate,CDelivery, Callcategories, Callsubcategories,Callstates, Callcties,Canyprice;
    private Button btnSearch;
    /**
     * Every spinner except countryspinner is paired with an "all" checkbox; the country label is
     * always read and sent.
     */
    private Spinner categoryspin, subcategoryspin,countryspinner,statespinner,cityspinner;
    private searchadsAPI api;
    List<SearchArr> sarr;
    /**
     * Supplies the Retrofit instance from which the search API client is created in onViewCreated.
     */
    private Network apiClient=new Network();
    private Sweetalerts sweetAlerts = new Sweetalerts();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // View lookups and listener wiring happen here rather than in onCreateView so they run
        // against the fully inflated view passed in.
        super.onViewCreated(view, savedInstanceState);
        // Creates the searchadsAPI client from the Retrofit instance held by Network and keeps it
        // in a field for this fragment.
        api = apiClient.getRetrofit().create(searchadsAPI.class);
        // Each id looked up here must exist in fragment_search; findViewById returns null for a
        // missing id, and the first call on that field would then throw.
        CNegotiate = view.findViewById(R.id.CNegotiate);
        CDelivery = view.findViewById(R.id.CDelivery);
        etKeywords = view.findViewById(R.id.etKeywords);
        etPrice = view.findViewById(R.id.etPrice);
        categoryspin = view.findViewById(R.id.catergoryspin);
        subcategoryspin = view.findViewById(R.id.subcategoryspin);
        countryspinner = view.findViewById(R.id.countryspinner);
        statespinner = view.findViewById(R.id.statespinner);
        cityspinner=view.findViewById(R.id.cityspinner);
        btnSearch = view.findViewById(R.id.btnSearch);
        Callcategories=view.findViewById(R.id.Callcategories);
        Callsubcategories=view.findViewById(R.id.Callsubcategories);
        Canyprice=view.findViewById(R.id.Canyprice);
        Callstates=view.findViewById(R.id.Callstates);
        Callcties=view.findViewById(R.id.Callcties);
        // Only the category and country spinners get fixed lists up front; subcategory, state and
        // city start with no adapter and are filled by the selection listeners below once a parent
        // value is reported.
        ArrayAdapter<String> categories = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,spin.Category);
        // simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item draws each
        // row of the open list.
        categories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryspin.setAdapter(categories);

        ArrayAdapter<String> countries = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,spin.country);
        countries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryspinner.setAdapter(countries);
        // A spinner reports its initial selection once its adapter is set and it is laid out, so
        // this listener also fires without user input and fills the subcategory spinner for the
        // first category.
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                // Matching is on the visible label, not the position, so reordering spin.Category
                // changes nothing here while renaming an entry requires changing its case too.
                String category=categoryspin.getSelectedItem().toString();
                switch(category) {
                    case "Birds Accessories":
                        ArrayAdapter<String> accessories = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Accesories);
                        accessories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(accessories);
                        break;
                    case "Finches":
                        ArrayAdapter<String> finches = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Finches);
                        finches.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(finches);
                        break;
                    case "Parrots":
                        ArrayAdapter<String> parrots = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Parrots);
                        parrots.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(parrots);
                        break;
                    case "Pigeons":
                        ArrayAdapter<String> pigeons = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Pigeons);
                        pigeons.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(pigeons);
                        break;
                    case "Poultry":
                        ArrayAdapter<String> poultry = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Poultry);
                        poultry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subcategoryspin.setAdapter(poultry);
                        break;

                    // Any category label without a case lands here and throws from inside the
                    // selection callback; a new entry in spin.Category needs its own case with a
                    // subcategory list.
                    default:
                        throw new IllegalStateException("Unexpected value: " + category);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern one level down: the country decides which state list the state spinner
        // shows, and setting that adapter makes the state spinner report its own first selection,
        // which drives the city listener. Example: picking "Pakistan" loads spin.Pakistan into the
        // state spinner, and if "Sindh" is then selected the city spinner gets spin.Sindh.
        countryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                 // There is no "all" box for country, so the search handler always reads a
                 // concrete label from this spinner as well.
                 String country=countryspinner.getSelectedItem().toString();
                switch(country) {
                    case "India":
                        ArrayAdapter<String> India = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.India);
                        India.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(India);
                        break;
                    case "Pakistan":
                        ArrayAdapter<String> Pakistan = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Pakistan);
                        Pakistan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(Pakistan);
                        break;
                    // "Other" reuses spin.Other as the state list; the same array is also used as
                    // a city list in the state listener below.
                    case "Other":
                        ArrayAdapter<String> Other = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Other);
                        Other.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        statespinner.setAdapter(Other);
                        break;
                    // Country labels in spin.country must be exactly "India", "Pakistan" or
                    // "Other"; any other label throws here when selected.
                    default:
                        throw new IllegalStateException("Unexpected value: " + country);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // One switch serves the states of every country, so each state label must be unique across
        // all state lists; the Indian entry is therefore "Punjab India" while plain "Punjab" loads
        // the Pakistani city list.
        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                // The case strings must match the spinner entries character for character,
                // including "&" and spelling, since a String switch compares with equals.
                String state=statespinner.getSelectedItem().toString();
                switch(state) {
                    //pakistani states
                    case "Azad Kashmir":
                        ArrayAdapter<String> Azad_Kashmir = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Azad_Kashmir);
                        Azad_Kashmir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Azad_Kashmir);
                        break;
                    case "Balochistan":
                        ArrayAdapter<String> Balochistan = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Balochistan);
                        Balochistan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Balochistan);
                        break;
                    case "Islamabad Capital Territory":
                        ArrayAdapter<String> Islamabad = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Islamabad);
                        Islamabad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Islamabad);
                        break;
                    case "Khyber Pakhtunkhwa":
                        ArrayAdapter<String> Khyber_Pakhtunkhwa = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Khyber_Pakhtunkhwa);
                        Khyber_Pakhtunkhwa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Khyber_Pakhtunkhwa);
                        break;
                    case "Northern Areas":
                        ArrayAdapter<String> Northern_Areas = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Northern_Areas);
                        Northern_Areas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Northern_Areas);
                        break;
                    case "Punjab":
                        ArrayAdapter<String> Punjab = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Punjab);
                        Punjab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Punjab);
                        break;
                    case "Sindh":
                        ArrayAdapter<String> Sindh = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Sindh);
                        Sindh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Sindh);
                        break;
                        //indian states
                    case "Andhra Pradesh":
                        ArrayAdapter<String> Andhra_Pradesh = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Andhra_Pradesh);
                        Andhra_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Andhra_Pradesh);
                        break;
                    case "Arunchal Pradesh":
                        ArrayAdapter<String> Arunchal_Pradesh = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Arunchal_Pradesh);
                        Arunchal_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Arunchal_Pradesh);
                        break;
                    case "Assam":
                        ArrayAdapter<String> Assam = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Assam);
                        Assam.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Assam);
                        break;
                    case "Bihar":
                        ArrayAdapter<String> Bihar = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Bihar);
                        Bihar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Bihar);
                        break;
                    // The case label "Chattisgarh" and the array name spin.Chhattisgarh are
                    // spelled differently; only the label has to match the entry shown in the
                    // state spinner.
                    case "Chattisgarh":
                        ArrayAdapter<String> Chhattisgarh = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Chhattisgarh);
                        Chhattisgarh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Chhattisgarh);
                        break;
                    case "Dadra & Nagar Haveli":
                        ArrayAdapter<String> Dadra_and_Nagar_Haveli = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Dadra_and_Nagar_Haveli);
                        Dadra_and_Nagar_Haveli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Dadra_and_Nagar_Haveli);
                        break;
                    case "Daman & Diu":
                        ArrayAdapter<String> Daman_and_Diu = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Daman_and_Diu);
                        Daman_and_Diu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Daman_and_Diu);
                        break;
                    case "Delhi":
                        ArrayAdapter<String> Delhi = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Delhi);
                        Delhi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Delhi);
                        break;
                    case "Goa":
                        ArrayAdapter<String> Goa = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Goa);
                        Goa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Goa);
                        break;
                    case "Gujarat":
                        ArrayAdapter<String> Gujarat = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Gujarat);
                        Gujarat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Gujarat);
                        break;
                    case "Haryana":
                        ArrayAdapter<String> Haryana= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Haryana);
                        Haryana.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Haryana);
                        break;
                    case "Himachal Pradesh":
                        ArrayAdapter<String> Himachal_Pradesh= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Himachal_Pradesh);
                        Himachal_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Himachal_Pradesh);
                        break;
                    case "Jammu & Kashmir":
                        ArrayAdapter<String> Jammu_and_Kashmir= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Jammu_and_Kashmir);
                        Jammu_and_Kashmir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Jammu_and_Kashmir);
                        break;
                    case "Jharkhand":
                        ArrayAdapter<String> Jharkhand= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Jharkhand);
                        Jharkhand.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Jharkhand);
                        break;
                    case "Karnataka":
                        ArrayAdapter<String> Karnataka= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Karnataka);
                        Karnataka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Karnataka);
                        break;
                    case "Kerala":
                        ArrayAdapter<String> Kerala= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Kerala);
                        Kerala.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Kerala);
                        break;
                    case "Madhya Pradesh":
                        ArrayAdapter<String> Madhya_Pradesh= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Madhya_Pradesh);
                        Madhya_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Madhya_Pradesh);
                        break;
                    case "Maharashtra":
                        ArrayAdapter<String> Maharashtra= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Maharashtra);
                        Maharashtra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Maharashtra);
                        break;
                    case "Manipur":
                        ArrayAdapter<String> Manipur= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Manipur);
                        Manipur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Manipur);
                        break;
                    case "Meghalaya":
                        ArrayAdapter<String> Meghalaya= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Meghalaya);
                        Meghalaya.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Meghalaya);
                        break;
                    case "Mizoram":
                        ArrayAdapter<String> Mizoram= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Mizoram);
                        Mizoram.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Mizoram);
                        break;
                    case "Nagaland":
                        ArrayAdapter<String> Nagaland= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Nagaland);
                        Nagaland.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Nagaland);
                        break;
                    case "Orissa":
                        ArrayAdapter<String> Orissa= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Orissa);
                        Orissa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Orissa);
                        break;
                    case "Pondicherry":
                        ArrayAdapter<String> Pondicherry= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Pondicherry);
                        Pondicherry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Pondicherry);
                        break;
                    // Kept distinct from the Pakistani "Punjab" case above because both labels
                    // pass through this one switch.
                    case "Punjab India":
                        ArrayAdapter<String> PunjabI= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.PunjabI);
                        PunjabI.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(PunjabI);
                        break;
                    case "Rajasthan":
                        ArrayAdapter<String> Rajasthan= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Rajasthan);
                        Rajasthan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Rajasthan);
                        break;
                    case "Sikkim":
                        ArrayAdapter<String> Sikkim= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Sikkim);
                        Sikkim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Sikkim);
                        break;
                    case "Tamil Nadu":
                        ArrayAdapter<String> Tamil_Nadu= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Tamil_Nadu);
                        Tamil_Nadu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Tamil_Nadu);
                        break;
                    case "Tripura":
                        ArrayAdapter<String> Tripura= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Tripura);
                        Tripura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Tripura);
                        break;
                    case "Uttar Pradesh":
                        ArrayAdapter<String> Uttar_Pradesh= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Uttar_Pradesh);
                        Uttar_Pradesh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Uttar_Pradesh);
                        break;
                    // The label "Uttaranchal" selects spin.Uttarakhand; again only the label is
                    // matched against the spinner entry.
                    case "Uttaranchal":
                        ArrayAdapter<String> Uttarakhand= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Uttarakhand);
                        Uttarakhand.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Uttarakhand);
                        break;
                    case "West Bengal":
                        ArrayAdapter<String> West_Bengal= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.West_Bengal);
                        West_Bengal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(West_Bengal);
                        break;
                    // Hit for any state entry labeled "Other", whichever country list supplied it;
                    // the city spinner then gets spin.Other.
                    case "Other":
                        ArrayAdapter<String> Other= new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spin.Other);
                        Other.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityspinner.setAdapter(Other);
                        break;
                    // A state label with no case above throws here, so a state added to spin.India
                    // or spin.Pakistan needs a matching case and city list.
                    default:
                        throw new IllegalStateException("Unexpected value: " + state);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The "all categories" box drives the "all subcategories" box: checking it forces
        // subcategories to checked and locks that box so the two cannot disagree, and unchecking
        // it releases both. setChecked also fires the Callsubcategories listener when its state
        // changes, which repeats the subcategory spinner toggle.
        Callcategories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The view's isChecked() is read instead of the b argument; both give the new
                // state.
                if (Callcategories.isChecked()) {
                    // Set all subcategories checked and disable the spinners
                    Callsubcategories .setChecked(true);
                    // Locked so subcategories cannot be unchecked while all categories are
                    // selected, which would leave a subcategory filter under an open category.
                    Callsubcategories .setEnabled(false);
                    categoryspin.setEnabled(false);
                    subcategoryspin.setEnabled(false);
                } else{
                    // Uncheck all subcategories and enable the spinners
                    Callsubcategories .setChecked(false);
                    // Unchecking all categories also clears the subcategory box, even if it had
                    // been checked on its own before, so both values come from the spinners again.
                    Callsubcategories .setEnabled(true);
                    categoryspin.setEnabled(true);
                    subcategoryspin.setEnabled(true);
                }
            }
        });
        Callsubcategories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked on its own, this leaves the category spinner enabled, giving a search of
                // one category with "all" subcategories.
                if (Callsubcategories.isChecked()) {
                    // Disable the subcategory spinner
                    subcategoryspin.setEnabled(false);
                } else {
                    // Enable the subcategory spinner
                    subcategoryspin.setEnabled(true);

                }
            }
        });
        Canyprice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // While disabled, the price field is ignored by the search handler, which sends
                // "all" instead of its text.
                if (Canyprice.isChecked()) {
                    // Any price: disable the price field
                    etPrice.setEnabled(false);
                } else{
                    etPrice.setEnabled(true);
                }
            }
        });
        Callstates.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the category pair: all states forces and locks all cities. The country
                // spinner stays enabled and its label is still sent alongside "all" states.
                if (Callstates.isChecked()) {
                    // Set all cities checked and disable the spinners
                    Callcties .setChecked(true);
                    // Locked for the same reason as the subcategory box: cities cannot be narrowed
                    // while states are open.
                    Callcties .setEnabled(false);
                   statespinner.setEnabled(false);
                    cityspinner.setEnabled(false);
                } else{
                    // Uncheck all cities and enable the spinners
                    Callcties .setChecked(false);
                    Callcties .setEnabled(true);
                    statespinner.setEnabled(true);
                    cityspinner.setEnabled(true);
                }
            }
        });
        Callcties.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked on its own, this keeps the state spinner enabled so the search sends one
                // state with "all" cities.
                if (Callcties.isChecked()) {
                    // Disable the city spinner
                    cityspinner.setEnabled(false);
                } else {
                    // Enable the city spinner
                    cityspinner.setEnabled(true);

                }
            }
        });

        // Builds a SearchArr from the form and hands it to SearchResultFragment; the empty-price
        // check is the only validation and the only path that stops before navigating.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes whitespace-only input count as empty. Example: "  " becomes "" and
                // is then sent as "all", while " parrot " is sent as "parrot".
                String keywords = etKeywords.getText().toString().trim();
                // The country spinner always has an adapter from onViewCreated, so it holds a
                // selection here.
                String country = countryspinner.getSelectedItem().toString().trim();


                if (TextUtils.isEmpty(keywords)) {
                    keywords = "all";
                }


                // Each filter below follows one rule: a checked "all" box sends the literal "all",
                // otherwise the current control's value is trimmed and sent.
                String categorys = null;
                if (Callcategories.isChecked()) {
                    categorys = "all";
                } else {
                    categorys = categoryspin.getSelectedItem().toString().trim();
                }
                String subcategories = null;
                // The subcategory spinner is read only when this box is unchecked; its adapter
                // comes from the category listener, so this depends on a category selection having
                // been reported first.
                if (Callsubcategories.isChecked()) {
                    subcategories = "all";
                } else if (!Callsubcategories.isChecked()) {
                    // Get the selected subcategory
                    subcategories = subcategoryspin.getSelectedItem().toString().trim();
                }
                String prices = null;
                // Checked, this skips the price text entirely, so an empty field is accepted.
                if (Canyprice.isChecked()) {
                    prices = "all";
                } else {
                    prices=etPrice.getText().toString().trim();

                    // Reached only when any price is unchecked. Example: "" shows the error and
                    // returns, while " 500 " is sent as "500"; the text is passed on as typed
                    // after trimming.
                    if (TextUtils.isEmpty(prices)) {
                        etPrice.setError("Enter Price or checked any prices");
                        etPrice.setFocusable(true);
                        // Returning here leaves the form on screen with the error shown and no
                        // fragment transaction started.
                        return;
                    }
                }
                String negot=null;
                // Negotiable and delivery are flags rather than choices: checked sends "1",
                // unchecked sends "all" rather than a "0".
                if (CNegotiate.isChecked())
                {
                    negot="1";
                }else if (!CNegotiate.isChecked())
                {
                     negot="all";
                }
                String deliv=null;
                if (!CDelivery.isChecked())
                {
                    deliv="all";
                }else
                {
                    deliv="1";
                }
                String states=null;
                // Same pairing as categories: "all" when the states box is checked, otherwise the
                // state spinner's label, such as "Sindh".
                if (Callstates.isChecked()) {
                    states = "all";
                } else {
                    states = statespinner.getSelectedItem().toString().trim();
                }
                String cities=null;
                // Checking all states also checks this box, so "all" states always comes with
                // "all" cities.
                if (Callcties.isChecked()) {
                    cities = "all";
                } else if (!Callcties.isChecked()) {
                    cities = cityspinner.getSelectedItem().toString().trim();
                }

                // Every field is assigned a non-null string by this point, because each if/else
                // pair above sets a value on both branches.
                SearchArr arr = new SearchArr();
                arr.keywords = keywords;
                arr.categorys = categorys;
                arr.subcategories = subcategories;
                arr.prices = prices;
                arr.negot = negot;
                arr.deliv = deliv;
                arr.countr = country;
                arr.states = states;
                arr.cities = cities;

                // Create a new instance of the SearchResultFragment
                SearchResultFragment searchResultFragment = new SearchResultFragment();

// Pass arr as an argument to the fragment
                Bundle bundle = new Bundle();
                // putSerializable requires SearchArr to implement Serializable, and the receiving
                // fragment must read it back under the same "searcharr" key.
                bundle.putSerializable("searcharr", arr);
                searchResultFragment.setArguments(bundle);

// Replace the current fragment with SearchResultFragment
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // Recording the transaction on the back stack lets the back action pop the results
                // and show this search form again.
                transaction.addToBackStack(null); // Add the transaction to the back stack
                // The results fragment takes the place of whatever currently occupies
                // R.id.fragmentcontainer in the parent fragment manager.
                transaction.replace(R.id.fragmentcontainer, searchResultFragment); // Replace the fragment in the container
                // commit() schedules the transaction rather than running it at once, so the
                // replacement happens after this click handler returns.
                transaction.commit(); // Commit the transaction

            }
        });
    }
}
