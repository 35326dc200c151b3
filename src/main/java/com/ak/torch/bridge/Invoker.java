package com.ak.torch.bridge;

public interface Invoker {


    Object invoke(int invokeCode, Object... params);


}
