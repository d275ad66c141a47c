/*
 * Holds fixed lists for cascading spinners: categories with one subcategory array each,
 * currencies, countries with region arrays, and regions with city arrays. The arrays are public
 * instance fields, so each new SpinnerArr builds its own copies. An entry is linked to its sublist
 * by hand, not by a naming rule. For example "Birds Accessories" goes with Accesories, and
 * "Islamabad Capital Territory" with Islamabad.
 */
package com.LanraTix.lanratix;

public class SpinnerArr {
    // Spinner entries: categories, subcategories, currencies, countries, states per country and cities per state.
    public String[] Category = {"Parrots", "Finches", "Pigeons", "Poultry", "Birds Accessories"};
    /**
     * Category's entries map in order to Parrots, Finches, Pigeons, Poultry and then Accesories.
     * Each of these lists ends with "Other".
     */
    public String[] Parrots = {"African Grey", "Cockatiel", "Budgerigar", "Lovebird", "Ringneck", "Macaw", "Cockatoo", "Conure", "Other"};
    public String[] Finches = {"Zebra Finch", "Society Finch", "Gouldian Finch", "Java Sparrow", "Canary", "Other"};
    public String[] Pigeons = {"Fantail", "Lahore", "Homer", "Tumbler", "Jacobin", "Pouter", "Other"};
    public String[] Poultry = {"Chicken", "Duck", "Turkey", "Quail", "Goose", "Peafowl", "Other"};
    public String[] Accesories = {"Cages", "Feed", "Medicine", "Toys", "Nest Boxes", "Other"};
    /**
     * Currency and country are separate top-level choices, with no sublists under the currencies.
     */
    public String[] Currency = {"PKR", "INR", "USD"};
    public String[] country = {"Pakistan", "India", "Other"};
    /**
     * Pakistan's regions in alphabetical order. Each has a city array below, and "Northern Areas"
     * pairs with Northern_Areas.
     */
    public String[] Pakistan = {"Azad Kashmir", "Balochistan", "Islamabad Capital Territory", "Khyber Pakhtunkhwa",
            "Northern Areas", "Punjab", "Sindh"};
    /**
     * India's regions in alphabetical order. "Punjab India" keeps this entry apart from Pakistan's
     * "Punjab", and its cities are in PunjabI.
     */
    public String[] India = {"Andhra Pradesh", "Arunchal Pradesh", "Assam", "Bihar", "Chattisgarh",
            "Dadra & Nagar Haveli", "Daman & Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh",
            "Jammu & Kashmir", "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur",
            "Meghalaya", "Mizoram", "Nagaland", "Orissa", "Pondicherry", "Punjab India", "Rajasthan", "Sikkim",
            "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttaranchal", "West Bengal"};
    /**
     * Other is the one-entry list that the country "Other" leads to.
     */
    public String[] Other = {"Other"};
    /**
     * The Pakistani city arrays follow the order of the Pakistan list: Azad_Kashmir through Sindh.
     */
    public String[] Azad_Kashmir = {"Muzaffarabad", "Mirpur", "Kotli", "Bhimber", "Rawalakot", "Bagh"};
    public String[] Balochistan = {"Quetta", "Gwadar", "Turbat", "Khuzdar", "Sibi", "Zhob"};
    public String[] Islamabad = {"Islamabad", "Bhara Kahu", "Tarnol", "Sihala"};
    public String[] Khyber_Pakhtunkhwa = {"Peshawar", "Mardan", "Abbottabad", "Mingora", "Kohat", "Dera Ismail Khan"};
    public String[] Northern_Areas = {"Gilgit", "Skardu", "Chilas", "Karimabad", "Khaplu", "Gahkuch"};
    public String[] Punjab = {"Lahore", "Faisalabad", "Rawalpindi", "Multan", "Gujranwala", "Sialkot"};
    public String[] Sindh = {"Karachi", "Hyderabad", "Sukkur", "Larkana", "Nawabshah", "Mirpur Khas"};
    /**
     * The Indian city arrays follow the India list order. In the field names, spaces become
     * underscores and "&" becomes "and", as in "Daman & Diu" to Daman_and_Diu. Some pairs differ
     * in spelling: "Chattisgarh" goes with Chhattisgarh, and "Uttaranchal" with Uttarakhand.
     */
    public String[] Andhra_Pradesh = {"Visakhapatnam", "Vijayawada", "Guntur", "Tirupati", "Nellore", "Kurnool"};
    public String[] Arunchal_Pradesh = {"Itanagar", "Naharlagun", "Pasighat", "Tawang", "Ziro", "Bomdila"};
    public String[] Assam = {"Guwahati", "Dibrugarh", "Silchar", "Jorhat", "Tezpur", "Nagaon"};
    public String[] Bihar = {"Patna", "Gaya", "Bhagalpur", "Muzaffarpur", "Darbhanga", "Purnia"};
    public String[] Chhattisgarh = {"Raipur", "Bhilai", "Bilaspur", "Korba", "Durg", "Jagdalpur"};
    public String[] Dadra_and_Nagar_Haveli = {"Silvassa", "Dadra", "Naroli", "Khanvel"};
    public String[] Daman_and_Diu = {"Daman", "Diu", "Kachigam", "Ghoghla"};
    public String[] Delhi = {"New Delhi", "Dwarka", "Rohini", "Narela", "Shahdara", "Najafgarh"};
    public String[] Goa = {"Panaji", "Margao", "Vasco da Gama", "Mapusa", "Ponda"};
    public String[] Gujarat = {"Ahmedabad", "Surat", "Vadodara", "Rajkot", "Bhavnagar", "Gandhinagar"};
    public String[] Haryana = {"Gurugram", "Faridabad", "Panipat", "Ambala", "Hisar", "Rohtak"};
    public String[] Himachal_Pradesh = {"Shimla", "Dharamshala", "Mandi", "Solan", "Kullu", "Manali"};
    public String[] Jammu_and_Kashmir = {"Srinagar", "Jammu", "Anantnag", "Baramulla", "Udhampur", "Kathua"};
    public String[] Jharkhand = {"Ranchi", "Jamshedpur", "Dhanbad", "Bokaro Steel City", "Deoghar", "Hazaribagh"};
    public String[] Karnataka = {"Bengaluru", "Mysuru", "Mangaluru", "Hubballi", "Belagavi", "Kalaburagi"};
    public String[] Kerala = {"Thiruvananthapuram", "Kochi", "Kozhikode", "Thrissur", "Kollam", "Kannur"};
    public String[] Madhya_Pradesh = {"Bhopal", "Indore", "Jabalpur", "Gwalior", "Ujjain", "Sagar"};
    public String[] Maharashtra = {"Mumbai", "Pune", "Nagpur", "Nashik", "Thane", "Solapur"};
    public String[] Manipur = {"Imphal", "Thoubal", "Bishnupur", "Churachandpur", "Ukhrul"};
    public String[] Meghalaya = {"Shillong", "Tura", "Jowai", "Nongstoin", "Williamnagar"};
    public String[] Mizoram = {"Aizawl", "Lunglei", "Champhai", "Serchhip", "Kolasib"};
    public String[] Nagaland = {"Kohima", "Dimapur", "Mokokchung", "Tuensang", "Wokha"};
    public String[] Orissa = {"Bhubaneswar", "Cuttack", "Rourkela", "Berhampur", "Sambalpur", "Puri"};
    public String[] Pondicherry = {"Puducherry", "Karaikal", "Mahe", "Yanam"};
    /**
     * It is named PunjabI because the field Punjab already holds the Pakistani cities.
     */
    public String[] PunjabI = {"Ludhiana", "Amritsar", "Jalandhar", "Patiala", "Bathinda", "Mohali"};
    public String[] Rajasthan = {"Jaipur", "Jodhpur", "Udaipur", "Kota", "Bikaner", "Ajmer"};
    public String[] Sikkim = {"Gangtok", "Namchi", "Gyalshing", "Mangan", "Rangpo"};
    public String[] Tamil_Nadu = {"Chennai", "Coimbatore", "Madurai", "Tiruchirappalli", "Salem", "Tirunelveli"};
    public String[] Tripura = {"Agartala", "Dharmanagar", "Kailashahar", "Belonia", "Khowai", "Ambassa"};
    public String[] Uttar_Pradesh = {"Lucknow", "Kanpur", "Agra", "Varanasi", "Prayagraj", "Ghaziabad"};
    public String[] Uttarakhand = {"Dehradun", "Haridwar", "Rishikesh", "Haldwani", "Roorkee", "Nainital"};
    public String[] West_Bengal = {"Kolkata", "Howrah", "Durgapur", "Asansol", "Siliguri", "Darjeeling"};
}
