/*
 * Supplies the network settings for the app's web API clients: a base service URL chosen by a
 * hard-coded customer key, a client store code, a flyer kit URL, an API version, a logging level
 * and several fixed identifiers. The base URL, the global service URL and the flyer kit URL can
 * each be overridden by a JVM system property, and the property is read on every call, so a change
 * applies from the next call on. The merchant identifier and access token are not stored here;
 * they are read from static fields on BaseActivity each time they are asked for. Constructing an
 * instance only logs the environment name, and every per-customer choice hangs off the private
 * CUSTOMER constant.
 */
package com.ralrarix.eurofresh.webapi;

import android.util.Log;

import com.ralrarix.eurofresh.BaseActivity;

import retrofit.RestAdapter;

/**
 * Environment-specific configuration
 */
    public class EnvironmentConfig {


    /**
     * Environment label that the constructor writes to the log; no URL or identifier in this class
     * is chosen from it.
     */
    public static final String ENV = "DemoMarket";
    /**
     * Log tag taken from the simple class name, so renaming the class changes the tag that log
     * filters must match.
     */
    public static final String TAG = EnvironmentConfig.class.getSimpleName();
    // customer key that selects the base URL and client store
    private static final String CUSTOMER = "GreenHills";
        /**
         * Public root API address, fixed at compile time; getFlyerKitUrl builds its default from
         * its own literal rather than from this constant, so editing this value does not move the
         * flyer kit URL.
         */
        public static final String rootUrl = "https://api.fenrolor.com/";
        /**
         * Locale held as an IETF language tag (language and region joined by a hyphen), exposed as
         * a public constant for callers.
         */
        public static final String locale = "en-US";

        /**
         * Logs ENV at info level through android.util.Log every time an instance is made; in local
         * JVM unit tests the stock Android stubs throw on Log calls unless they are mocked, so
         * constructing this class there fails.
         */
        public EnvironmentConfig(){
            Log.i(TAG, "ENV: " + ENV);
        }

        /**
         * Although an instance method, the result depends only on static constants and system
         * properties, so every instance returns the same URL for the same property state.
         */
        public String getBaseUrl() {
        // Any non-null eurofresh.baseUrl property is returned as is, even an empty one, ahead of
        // every customer branch; the property is read twice, once to test and once to return.
        if (System.getProperty("eurofresh.baseUrl") != null) return System.getProperty("eurofresh.baseUrl");

        // Keys are tested in order with case-sensitive equals and the first match returns, so a
        // key written with different capitals falls through to the final default. Because CUSTOMER
        // is a compile-time constant, only one branch runs in a given build, and switching
        // customer means editing CUSTOMER rather than this chain. Some branches accept two keys
        // joined with ||, and two different keys can map to the same URL, so a URL does not
        // identify a single customer.
        if(CUSTOMER.equals("SunsetFoods"))
        return "https://tenant001.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("HandyFoods"))
        return "https://tenant002.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("ClintonIGA"))
        return "https://tenant003.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("PaxtonIGA"))
        return "https://tenant004.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("PagesIGA"))
        return "https://tenant005.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("FreshFarms"))
        return "https://tenant006.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("ValliProduce"))
        return "https://tenant007.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("Potash"))
        return "https://tenant008.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("WaltsFoods"))
        return "https://tenant009.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("EarthOrigins"))
        return "https://tenant010.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("Leekers"))
        return "https://tenant011.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("DakotaCrossing"))
        return "https://tenant012.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("FreshCountyMarket"))
        return "https://tenant013.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("Baeslers"))
        return "https://tenant014.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("FreshMarketPlace"))
        return "https://tenant015.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("GrandFoodCenter"))
        return "https://tenant016.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("Kesslers"))
        return "https://tenant017.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("WhitesFoodliner"))
        return "https://tenant018.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("CapriIGA"))
        return "https://tenant019.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("BrookHavenMarket"))
        return "https://tenant020.example/Services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("Cermak"))
        return "https://tenant021.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("CimarronFoods"))
        return "https://tenant022.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("MonterreyMarket"))
        return "https://tenant023.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("HartmansFamilyFoods"))
        return "https://tenant024.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("BrinksMarket"))
        return "https://tenant025.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("LewisDrug"))
        return "https://tenant026.example/services/SSWebRestApi.svc";
        else if(CUSTOMER.equals("GoodHarvest"))
        return "https://tenant027.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Grosenbachs"))
                return "https://tenant028.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Torres"))
                return "https://tenant029.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CityFreshMarket"))
                return "https://tenant030.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("FairplayFoods"))
                return "https://tenant031.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("ElReyFoods"))
                return "https://tenant032.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("TheMarketplaceMN"))
                return "https://tenant033.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("MoonsHometownFoods"))
                return "https://tenant034.example/services/SSWebRestApi.svc";

            else if(CUSTOMER.equals("JamboreeFoodsKS"))
                return "https://tenant035.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("JRMarket"))
                return "https://tenant036.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("GenesHeartlandFoods"))
                return "https://tenant037.example/services/SSWebRestApi.svc";

            else if(CUSTOMER.equals("TownAndCountryMarket"))
                return "https://tenant038.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("DevonMarket"))
                return "https://tenant039.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("SuperFreshMarket"))
                return "https://tenant040.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("MeadeThriftway"))
                return "https://tenant041.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("ShawsMarketplace"))
                return "https://tenant042.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("QuillinsQualityFoods"))
                return "https://tenant043.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("EldensFreshFoods"))
                return "https://tenant044.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("TampicoFoods")
                    || CUSTOMER.equals("CermakNorthAve"))
                return "https://tenant045.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("DicksFreshMarket"))
                return "https://tenant046.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("FamiliaFreshMarket"))
                return "https://tenant047.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HagerFoods"))
                return "https://tenant048.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("SonnysSuperFoods"))
                return "https://tenant049.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("JWSFoods"))
                return "https://tenant050.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("SandersFoods"))
                return "https://tenant051.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("FranksFreshMarket"))
                return "http://tenant052.example/Services/SSWebRestApi.svc";

            else if(CUSTOMER.equals("BucheFoods"))
            return "https://tenant053.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CashSmartSD"))
            return "https://tenant054.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CentralMarket"))
            return "https://tenant055.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("LimonStopShopSupermarket"))
            return "https://tenant056.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HeritageMarket"))
            return "https://tenant057.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("RushfordfoodsIGA"))
            return "https://tenant058.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Supervalu"))
            return "https://tenant059.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("RaysAppleMarket"))
            return "https://tenant060.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("KlemaAppleMarket"))
            return "https://tenant061.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("GreenHills"))//BaseUrl for WebApis
            return "https://tenant062.example/services/SSWebRestApi.svc";

            else if(CUSTOMER.equals("WebstersMarket"))
            return "https://tenant063.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HaysMarket"))
            return "https://tenant064.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("NorthScottFoods"))
            return "https://tenant065.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("WilliamsburgFoods"))
            return "https://tenant066.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("IdealMarket"))
            return "https://tenant067.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CarlsonsMarket"))
            return "https://tenant068.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("BellevilleFoodMart"))
            return "https://tenant069.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("ThaxtonsMarket"))
            return "https://tenant070.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("GarysFoods"))
            return "https://tenant071.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("BaldwinCityMarket"))
            return "https://tenant072.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HeartlandMarket"))
            return "https://tenant073.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("ElBarrioFresh"))
            return "https://tenant074.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("ErdmansCountyMarket"))
            return "https://tenant075.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("MarketplaceOnOakton"))
            return "https://tenant076.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Tersteegs"))
            return "https://tenant077.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("VillageMarketPlace"))
            return "https://tenant078.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HornersButcherBlock"))
            return "https://tenant079.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("MillersMarkets"))
            return "https://tenant080.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CaseysFoods"))
            return "https://tenant081.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("FreshFoods"))
            return "https://tenant082.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CountyFairFoodsWatertown"))
            return "https://tenant083.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("AllianceGroceryKart"))
            return "https://tenant084.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("OrdGroceryKart"))
            return "https://tenant085.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("VowellsMarketplace"))
            return "https://tenant086.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("FamilyFoodMarket"))
            return "https://tenant087.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("OberlinIGA"))
            return "https://tenant088.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("GarysSuperFoods"))
            return "https://tenant089.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HendersonsIGA"))
            return "https://tenant090.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("CashSaver"))
            return "https://tenant091.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("KensSuperFairFoods"))
            return "https://tenant092.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("PrengerFoods"))
            return "https://tenant093.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Maynards"))
            return "https://tenant094.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("Mosers"))
            return "https://tenant095.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("SaveMoreMarket"))
            return "https://tenant096.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("HarterHouseEastGate"))
            return "https://tenant097.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("RSAGrocery"))
            return "https://tenant098.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("RemingtonIGA"))
            return "https://tenant099.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("LinnThriftway"))
            return "https://tenant100.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("BuyForLess") || CUSTOMER.equals("SmartSaver"))
            return "https://tenant101.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("UptownGroceryCo"))
            return "https://tenant102.example/services/SSWebRestApi.svc";
            else if(CUSTOMER.equals("WilliamsFoods"))
            return "https://tenant102.example/services/SSWebRestApi.svc";
            // Reached only when CUSTOMER matches none of the keys above, for example after a
            // misspelling, so an unknown key yields this default URL instead of raising an error.
            return "http://tenant103.example/Services/SSWebRestApi.svc";
        }

        /**
         * Static, so it can be called without an instance; it returns the store code as a String,
         * not a number, and takes CUSTOMER as its only input.
         */
        public static String GetClientStore()
        {
            // Only one key is tested here: that key gets "2" and every other key, including the
            // current one, gets "1". That key shares its getBaseUrl branch with a second key,
            // which still gets "1" here, so two customers on the same base URL can differ in store
            // code.
            if(CUSTOMER.equals("SmartSaver"))
            return "2";
            else return "1";
        }

        /**
         * Reads BaseActivity's static merchant field at call time and keeps no copy, so the result
         * is whatever that field holds at the moment of the call and follows any later
         * reassignment.
         */
        public static String getMerchantIdentifier() {
            return BaseActivity.fenrolor_MerchantID;
        }

        /**
         * Like getMerchantIdentifier, this returns BaseActivity's current static token field on
         * each call, so callers that need a fresh token should call again rather than cache the
         * result.
         */
        public static String getFlipAccessToken() {
            return BaseActivity.fenrolor_access_token;
        }

        /**
         * Without the eurofresh.flyerKitUrl property the default is the flyer kit path with
         * getFlipApiVersion appended, so it ends in "flyerkit/v3.0"; when the property is set, it
         * replaces the whole string, version included.
         */
        public String getFlyerKitUrl() {
            return System.getProperty("eurofresh.flyerKitUrl", "https://api.fenrolor.com/flyerkit/" + getFlipApiVersion());
        }

        /**
         * NONE keeps the Retrofit 1 RestAdapter from logging requests and responses, whose headers
         * and bodies carry user tokens. It is returned here regardless of ENV or CUSTOMER.
         */
        public RestAdapter.LogLevel getRetrofitLogLevel() {
            return RestAdapter.LogLevel.NONE;
        }


        /**
         * Fixed version string appended to the flyer kit default URL; changing it changes that URL
         * but not the base or global service URLs.
         */
        public static String getFlipApiVersion() {
            return "v3.0";
        }

        /**
         * Fixed literal returned on every call whatever CUSTOMER or ENV is set to; static, so no
         * instance is needed.
         */
        public static String getFlipLoyaltyCardID() {
            return "3333";
        }

        /**
         * Fixed literal returned on every call, independent of CUSTOMER and ENV, and of
         * getFlipLoyaltyCardID.
         */
        public static String getFlipLoyaltyCardProgramID() {
            return "1234567890";
        }

    /**
     * Unlike getMerchantIdentifier, which reads BaseActivity, this returns a fixed literal, so the
     * two merchant values can differ and callers must pick the one their request expects.
     */
    public String getFlipMerchantID() {
        return "FENROLOR_MERCHANT_ID";
    }

    /**
     * Fixed postal code literal written without a space, returned regardless of CUSTOMER.
     */
    public String getFlipPostalCode() {
        return "L4W1L6";
    }

    /**
     * Shares the eurofresh.baseUrl property with getBaseUrl, so setting that property makes both
     * return the same address.
     */
    public String getGlobalServiceUrl()
    {
        // Without the property, this falls back to one fixed URL that does not depend on CUSTOMER,
        // so it can differ from what getBaseUrl returns for the current customer.
        return System.getProperty("eurofresh.baseUrl", "https://tenant098.example/Services/SSWebRestApi.svc");
    }

}
