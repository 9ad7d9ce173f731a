/*
 * Converts between JSON text and the DNS model objects: three readers build DNSQueryResult,
 * ResponeHost and StorageData, and jsonStorage writes a ResponeHost's addresses with a
 * caller-supplied time in the form jsonStorageData reads back. Missing or null fields fall back
 * through JsonUtil to null strings and -3 numbers. Malformed text, a missing addressList array or
 * a non-object entry makes a reader return null.
 */
package com.huawei.dnsbackup.utils.json;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.AddressList;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.ResponeHost;
import com.huawei.dnsbackup.model.StorageData;
import com.huawei.dnsbackup.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ParseJsonTool
 */
public class ParseJsonTool {
    /**
     * "ParseJsonTool"
     */
    private static final String TAG = "ParseJsonTool";

    /**
     * jsonData
     *
     * @param json json
     * @return DNSQueryResult
     */
    public static DNSQueryResult jsonData(String json) {
        // The object is created first so the return code is kept even when no addresses follow.
        DNSQueryResult result = new DNSQueryResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing, null or non-numeric atnCode becomes -3; any code other than 0 returns the
            // result with only that code set.
            long ret = JsonUtil.getLongValue(jsonObject, "atnCode", -3);
            result.setRet(ret);
            if (ret == 0) {
                // getJSONArray throws when addressList is absent or not an array, so a success
                // code without the list makes the method return null, not a partial result.
                JSONArray array = jsonObject.getJSONArray("addressList");
                if (array == null || array.length() == 0) {
                    // An empty array returns the result without calling setAddressList.
                    return result;
                }
                List<Address> adds = new ArrayList<Address>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    Address ad = new Address();
                    // A missing type or value is stored as null rather than skipping the entry, so
                    // the list has one element per array entry.
                    String type = JsonUtil.getStringValue(jo, "type");
                    ad.setAddress(JsonUtil.getStringValue(jo, "value"));
                    ad.setType(type);
                    adds.add(ad);
                }
                result.setAddressList(adds);
            }
            return result;
        } catch (JSONException e) {
            LogUtil.e(TAG, "DNSQueryResult parseJson   error");
        }
        return null;
    }

    /**
     * jsonHostData
     *
     * @param jsonData jsonData
     * @return ResponeHost
     */
    public static ResponeHost jsonHostData(String jsonData) {
        ResponeHost host = new ResponeHost();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            long atnCode = JsonUtil.getLongValue(jsonObject, "atnCode", -3);
            host.setAtnCode(atnCode);
            // The top-level type is read only on success; a document lacking atnCode gets -3 and
            // leaves type and addresses unset.
            if (atnCode == 0) {
                String type = JsonUtil.getStringValue(jsonObject, "type");
                host.setType(type);
                JSONArray array = jsonObject.getJSONArray("addressList");
                if (array == null || array.length() == 0) {
                    return host;
                }
                List<AddressList> addrs = new ArrayList<AddressList>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    AddressList al = new AddressList();
                    String mtype = JsonUtil.getStringValue(jo, "type");
                    String mvalue = JsonUtil.getStringValue(jo, "value");
                    // An entry without a numeric ttl gets -3.
                    long mttl = JsonUtil.getLongValue(jo, "ttl", -3L);
                    al.setType(mtype);
                    al.setValue(mvalue);
                    al.setTtl(mttl);
                    addrs.add(al);
                }
                host.setAddressList(addrs);
            }
            return host;
        } catch (JSONException e) {
            LogUtil.e(TAG, "ResponeHost parseJson   error");
        }
        return null;
    }

    /**
     * jsonStorageData
     *
     * @param jsonData jsonData
     * @return StorageData
     */
    public static StorageData jsonStorageData(String jsonData) {
        StorageData result = new StorageData();
        try {
            JSONObject obj = new JSONObject(jsonData);
            // No return code is checked here; a missing updateTime reads as null.
            String ct = JsonUtil.getStringValue(obj, "updateTime");
            result.setUpdateTime(ct);
            // Unlike the other readers, this one requires addressList whatever the data says, so
            // stored text without it returns null.
            JSONArray nativeArray = obj.getJSONArray("addressList");
            if (nativeArray == null || nativeArray.length() == 0) {
                return result;
            }
            List<AddressList> adds = new ArrayList<AddressList>();
            for (int i = 0; i < nativeArray.length(); i++) {
                JSONObject jo = nativeArray.getJSONObject(i);
                AddressList al = new AddressList();
                String mtype = JsonUtil.getStringValue(jo, "type");
                String mvalue = JsonUtil.getStringValue(jo, "value");
                long mttl = JsonUtil.getLongValue(jo, "ttl", -3L);
                al.setValue(mvalue);
                al.setType(mtype);
                al.setTtl(mttl);
                adds.add(al);
            }
            result.setAddressList(adds);
            return result;
        } catch (JSONException e) {
            LogUtil.e(TAG, "StorageData parseJson   error");
        }
        return null;
    }

    /**
     * jsonStorage
     *
     * @param currentTime currentTime
     * @param data data
     * @return String
     */
    public static String jsonStorage(String currentTime, ResponeHost data) {
        JSONObject obj = new JSONObject();
        String resultData = "";
        try {
            // A null currentTime makes put remove the key, so jsonStorageData later reads
            // updateTime as null.
            obj.put("updateTime", currentTime);
            JSONArray addArray = new JSONArray();
            List<AddressList> adds = data.getAddressList();
            // A null or empty list leaves addressList out entirely, and jsonStorageData then
            // returns null for this text because getJSONArray finds no array.
            if (adds != null && adds.size() != 0) {
                for (int i = 0; i < adds.size(); i++) {
                    JSONObject ob = new JSONObject();
                    // org.json drops a key whose value is null, so a null type or value is left
                    // out and read back as null by JsonUtil.
                    ob.put("type", adds.get(i).getType());
                    ob.put("value", adds.get(i).getValue());
                    ob.put("ttl", adds.get(i).getTtl());
                    addArray.put(ob);
                }
                obj.put("addressList", addArray);
                LogUtil.d(TAG, obj.toString());
            }
        } catch (JSONException e) {
            // On a JSONException the empty string is returned instead of partly built JSON.
            return resultData;
        }
        resultData = obj.toString();
        return resultData;
    }

}
