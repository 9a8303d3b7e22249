/*
 * Turns a Wi-Fi card string into a WifiCard, or returns null when the "WIFI:" prefix is absent.
 * parse strips the prefix, splits the rest on semicolons and passes each field to executeParsing,
 * which sets SSID, password or type by key prefix.
 */
package com.GalteVik.helper.wificard;

import java.util.StringTokenizer;

public class WifiCardParser {
    public static WifiCard parse(String cardDetails) {
        WifiCard wifiCard = new WifiCard();
        if (!cardDetails.startsWith(WifiCostant.KEY_WIFI)) {
            wifiCard = null;
        } else {
            cardDetails = cardDetails.substring(WifiCostant.KEY_WIFI.length(), cardDetails.length());
            // Consecutive semicolons yield no empty token.
            StringTokenizer tkz = new StringTokenizer(cardDetails, ";");
            while (tkz.hasMoreTokens()) {
                executeParsing(wifiCard, tkz.nextToken());
            }
        }
        return wifiCard;
    }

    private static void executeParsing(WifiCard toReturn, String token) {
        // Unknown keys are ignored; a repeated key overwrites the earlier value.
        if (token.startsWith(WifiCostant.KEY_SID)) {
            toReturn.setSid(handleString(token.substring(WifiCostant.KEY_SID.length(), token.length())));
        }
        if (token.startsWith(WifiCostant.KEY_PASS)) {
            toReturn.setPassword(handleString(token.substring(WifiCostant.KEY_PASS.length(), token.length())));
        }
        if (token.startsWith(WifiCostant.KEY_TYPE)) {
            toReturn.setType(token.substring(WifiCostant.KEY_TYPE.length(), token.length()));
        }
    }

    private static String handleString(String value) {
        // Example: "\"home\"" becomes "home"; a lone quote is kept, since length must exceed 1.
        return (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) ? value.substring(1, value.length() - 1) : value;
    }
}
