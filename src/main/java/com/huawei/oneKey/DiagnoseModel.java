/*
 * Builds one diagnosis record for display from a DiagnoseNode and the split fields of a raw
 * record. The two detail texts have their placeholders filled from the record's fields starting at
 * index 3, and the log level name becomes a number from 0 to 3. The solution texts are copied
 * unchanged. The object can also be sent as a Parcel, and the write order must match the order in
 * which the private Parcel constructor reads.
 */
package com.huawei.oneKey;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.dmpbase.DmpLog;

import java.io.Serializable;
import java.net.URLDecoder;

public class DiagnoseModel implements Parcelable, Serializable
{

    private static final long serialVersionUID = 6871771634728782015L;

    /**
     * 跟踪标识
     */
    private String traceId;

    /**
     * Numeric level from parseLogLevel: 0 for none or unknown, 1 for info, 2 for warn, 3 for
     * error.
     */
    private int logLevel;

    private int errorCodeId;

    private String detailInfo;

    private String detailEnglish;

    private String solution;

    private String solutionEnglish;

    /**
     * Raw text from params[1]. It is stored and shown as received, without being parsed.
     */
    private String time;

    public void setTraceId(String traceId)
    {
        this.traceId = traceId;
    }

    public void setErrorCodeId(int errorCodeId)
    {
        this.errorCodeId = errorCodeId;
    }

    public int getLogLevel()
    {
        return logLevel;
    }

    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
    }

    public String getDetailInfo()
    {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo)
    {
        this.detailInfo = detailInfo;
    }

    public String getDetailEnglish()
    {
        return detailEnglish;
    }

    public void setDetailEnglish(String detailEnglish)
    {
        this.detailEnglish = detailEnglish;
    }

    public String getSolution()
    {
        return solution;
    }

    public void setSolution(String solution)
    {
        this.solution = solution;
    }

    public String getSolutionEnglish()
    {
        return solutionEnglish;
    }

    public void setSolutionEnglish(String solutionEnglish)
    {
        this.solutionEnglish = solutionEnglish;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public DiagnoseModel(DiagnoseNode node, String[] params)
    {
        // params needs at least two elements for the time. It also needs four or more if any
        // placeholder is to be filled.
        this.setTime(params[1]);
        this.setTraceId(node.traceId);
        this.setErrorCodeId(node.errorCodeId);
        // Only the detail texts are templated. The solution texts are kept exactly as the node
        // gives them.
        this.setDetailInfo(fillPlaceholders(node.detailInfo, params));
        this.setDetailEnglish(fillPlaceholders(node.detailEnglish, params));
        this.setSolution(node.solution);
        this.setSolutionEnglish(node.solutionEnglish);
        this.setLogLevel(parseLogLevel(node.logLevel));
    }

    /**
     * 把%1$s(%2$s)...设置成对应位置上的参数
     */
    private String fillPlaceholders(String param, String[] params)
    {
        if (param == null)
            return null;
        String res = param;
        // Filling starts only when "%1$s" is present. Text that uses only "%2$s" and higher is
        // returned unchanged.
        if (param.contains("%1$s"))
        {
            StringBuffer sb = new StringBuffer("");
            // Placeholders are filled in the order they appear, not by their digit: segment i is
            // followed by params[i + 3]. For example, "Err %1$s at %2$s" splits into ["Err ", " at
            // "], and with params {x, t, id, A, B} the result is "Err A at B".
            String[] s = param.split("%[1-9]\\$s");
            for (int i = 0; i <= s.length - 1; i++)
            {
                sb.append(s[i]);
                // When params has no element i + 3, the segment is appended without a value, so
                // missing arguments simply disappear.
                if (params.length - 1 >= i + 3)
                    sb.append(decodeWrapped(params[i + 3]));
            }
            res = sb.toString();
        }
        return res;
    }

    private String decodeWrapped(String param)
    {
        String url = param;
        // Only values wrapped as $...$ are decoded. Anything else, including null or empty, is
        // returned as it is.
        if (param == null || param.equals("") || !param.startsWith("$") || !param.endsWith("$"))
            return url;
        try
        {
            url = param.substring(1, param.length() - 1);
            // For example, "$a%20b$" becomes "a b". URLDecoder also turns '+' into a space.
            url = URLDecoder.decode(url, "utf-8");
        }
        catch (Exception e)
        {
            // If decoding fails, the method returns whatever url held last: the original value, or
            // the text with the $ signs removed.
            DmpLog.e("DiagnoseModel", e);
        }
        return url;
    }

    private int parseLogLevel(String value)
    {
        // Exact string matches only. Null and any other text map to 0.
        if (value == null)
            return 0;
        if (value.equals("DmpLog.LOG_INFO"))
            return 1;
        else if (value.equals("DmpLog.LOG_WARN"))
            return 2;
        else if (value.equals("DmpLog.LOG_ERROR"))
            return 3;
        return 0;
    }

    /**
     * No-argument constructor for building a record through the setters.
     */
    public DiagnoseModel()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This field order is the wire format. The Parcel constructor must read the same fields in
        // the same order and with the same types.
        dest.writeString(traceId);
        dest.writeInt(errorCodeId);
        dest.writeInt(logLevel);
        dest.writeString(detailInfo);
        dest.writeString(detailEnglish);
        dest.writeString(solution);
        dest.writeString(solutionEnglish);
        dest.writeString(time);
    }

    /**
     * Parcelable requires a public static CREATOR so that records can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<DiagnoseModel> CREATOR = new Parcelable.Creator<DiagnoseModel>()
    {

        @Override
        public DiagnoseModel[] newArray(int size)
        {
            return new DiagnoseModel[size];
        }

        @Override
        public DiagnoseModel createFromParcel(Parcel source)
        {
            return new DiagnoseModel(source);
        }
    };

    /**
     * The reads mirror writeToParcel exactly. Changing one side without the other shifts every
     * later field.
     */
    private DiagnoseModel(Parcel in)
    {
        traceId = in.readString();
        errorCodeId = in.readInt();
        logLevel = in.readInt();
        detailInfo = in.readString();
        detailEnglish = in.readString();
        solution = in.readString();
        solutionEnglish = in.readString();
        time = in.readString();
    }

    @Override
    public String toString()
    {
        return "traceId:" + traceId + ',' + "errorCodeId:" + errorCodeId + ','
                + "logLevel:" + logLevel + ';' + "detailInfo:"
                +
                detailInfo + ',' + "detailEnglish:" + detailEnglish + ';'
                + "solution:" + solution + ';' + "solutionEnglish:" + "time:"
                + time;
    }

    /**
     * Exposes the serialization version constant.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
}
