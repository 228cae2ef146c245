/*
 * Common base for detail items, holding a type number and a text content that starts out empty.
 */
package com.youku.laifeng.baselib.event.ugc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseFansWallDetailInfo{
    private static transient IpChange $ipChange;
    public int detail_type;
    public String content="";
    protected BaseFansWallDetailInfo()
	{
    }

    public int getDetail_type()
	{
        // Each accessor first asks AndroidInstantRuntime.support about the static $ipChange and
        // the accessor's own key. When support accepts, the call is handed to ipc$dispatch with
        // this and the arguments, and its result is returned; otherwise the field is read or
        // written directly.
        IpChange ipChange$ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$ipChange, "4785"))
		{
            return ((Integer)ipChange$ipChange.ipc$dispatch("4785", new Object[]{
                this
            })).intValue();
        }
		else
		{
            return detail_type;
        }
    }

    public void setContent(String s)
	{
        IpChange ipChange$ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$ipChange, "4786"))
		{
            ipChange$ipChange.ipc$dispatch("4786", new Object[] {
                this, s
            });
            return;
        }
		else
		{
            content = s;
            return;
        }
    }

    public String getContent()
	{
        IpChange ipChange$ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange$ipChange, "4787"))
		{
            return (String)ipChange$ipChange.ipc$dispatch("4787", new Object[] {
                this
            });
        }
		else
		{
            return content;
        }
    }
}
