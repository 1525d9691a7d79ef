package com.huawei.remoteplayer; parcelable SQMExecuteParameter;
