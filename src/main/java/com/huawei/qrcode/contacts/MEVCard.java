/*
 * Holds a contact read from scanned text. parseMECard or parseVCard wraps the text in a ZXing
 * Result and lets the matching address-book parser read it. fill then copies the parsed names,
 * organisation, addresses, phones, emails, first URL and note into the fields that the getters
 * return. It is Serializable so it can travel in an intent extra.
 */
package com.huawei.qrcode.contacts;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.VCardResultParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A contact card read from a scanned MECARD or vCard text (ZXing's address-book parsers do the
 * reading); it travels to QRCardActivity in an intent extra.
 */
public class MEVCard implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All names of the card joined by single spaces, or null when the parser gives none.
     */
    private String n;

    private String org;

    private String adr;

    private ArrayList<String> telList = new ArrayList<String>();

    private ArrayList<String> emailList = new ArrayList<String>();

    private String url;

    private String note;

    /**
     * @param text scanned text starting with "MECARD:"
     */
    public void parseMECard(String text) {
        fill(new AddressBookDoCoMoResultParser().parse(toResult(text)));
    }

    /**
     * @param text scanned text starting with "BEGIN:VCARD"
     */
    public void parseVCard(String text) {
        fill(new VCardResultParser().parse(toResult(text)));
    }

    private static Result toResult(String text) {
        // The parsers use only the text. Raw bytes and result points are null, and the format is
        // fixed to QR_CODE.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    private void fill(AddressBookParsedResult card) {
        // The parser returns null for text not in its format. The fields then keep their values,
        // so a fresh card stays empty with empty lists.
        if (card == null) {
            return;
        }
        n = join(card.getNames(), " ");
        org = card.getOrg();
        // Addresses go one per line, so {"A", "B"} becomes "A\nB".
        adr = join(card.getAddresses(), "\n");
        telList = toList(card.getPhoneNumbers());
        emailList = toList(card.getEmails());
        String[] urls = card.getURLs();
        // Only the first URL is kept, and an absent or empty list gives null.
        url = urls == null || urls.length == 0 ? null : urls[0];
        note = card.getNote();
    }

    private static String join(String[] parts, String separator) {
        return parts == null ? null : String.join(separator, parts);
    }

    private static ArrayList<String> toList(String[] values) {
        // The values are copied into a new mutable list, so a null array gives an empty list and
        // not null.
        return values == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values));
    }

    public String getN() {
        return n;
    }

    public String getOrg() {
        return org;
    }

    public String getAdr() {
        return adr;
    }

    public ArrayList<String> getTelList() {
        return telList;
    }

    public ArrayList<String> getEmailList() {
        return emailList;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
