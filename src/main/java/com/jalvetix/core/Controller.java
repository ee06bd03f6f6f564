/*
 * Runs methods of a Service by name on a five-thread pool, using reflection. call submits the
 * lookup, waits for it, and caches the return value under the method name. call2 returns at once
 * with a Future, tracks the task while it runs, and reports the Response outcome through a
 * ControllerListener. cancleAll interrupts and forgets every tracked task. Before each call2
 * invocation the static Request.HOST is set from the service.
 */
package com.jalvetix.core;

import com.jalvetix.utils.JacksonUtil;
import com.jalvetix.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

public class Controller {
    private ExecutorService executor;
    private Service clientService;
    /**
     * Guarded by the Controller's monitor. A task removes its own entry only after its method
     * returns normally, so a task whose invoke throws stays here until cancleAll clears the map.
     */
    private Map<ControllerTask, Future<?>> currentRunningTask = new HashMap<ControllerTask, Future<?>>();
    
    public Controller(Service baseClientService){
    	clientService = baseClientService;
    	executor = Executors.newFixedThreadPool(5);
    }
    
    /**
     * Blocks the caller until the task ends. If no public method matches the name, invoking on the
     * null Method throws inside the task. That error arrives as an ExecutionException, which is
     * printed, and nothing is cached.
     */
    public void call(final String name, final Object... args){
    	Callable<Object> task = new Callable<Object>(){
			@Override
			public Object call() throws Exception {
				Method runningMethod = findMethodByName(name);
				return runningMethod.invoke(clientService, args);
			} 
        };

        Future<Object> execution = executor.submit(task);
        try {
			Cache.put(name, execution.get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
    }

    /**
     * Returns the Future without waiting, so the listener is called from a pool thread, not the
     * caller's thread.
     */
    public Future call2(boolean isOverrideOldRun, String name, ControllerListener listener, Object... args){
    	Logger.e("call2()--start");
    	Logger.e("call2() --name is " + name);
    	
    	ControllerTask task = new ControllerTask(name, listener, args);
    	Future<?> execution = executor.submit(task);
    	synchronized (this){
    		// ControllerTask does not override equals or hashCode, so tasks are keyed by identity.
    		// Two calls with the same name are therefore tracked separately.
    		this.currentRunningTask.put(task, execution);
    	}
    	return execution;
    }
    
    /**
     * Cancels with interruption and clears the map under the same lock. A task trying to remove
     * itself meanwhile waits until the clearing is done.
     */
    public void cancleAll(){
    	synchronized (this){
    		for (Future<?> f : this.currentRunningTask.values()){
    			f.cancel(true);
        	}
    		this.currentRunningTask.clear();
    	}
    }

    /**
     * Returns the first public method, inherited ones included, whose name matches, or null if
     * none does. Overloads are not told apart by parameters, so among same-named methods the pick
     * depends on reflection order.
     */
    private Method findMethodByName(String name){
        Method[] methods = clientService.getClass().getMethods();
        int count = methods.length;
        for (int i = 0; i < count; ++i) {
            Method method = methods[i];
            if(method.getName().equals(name)){
                return method;
            }
        }
        return null;
    }
    
    private class ControllerTask implements Runnable {
        private String name;
        private ControllerListener listener;
        private List<Object> args = new ArrayList<Object>();
        
        private ControllerTask(String name, ControllerListener listener, Object... args){
        	this.name = name;
        	this.listener = listener;
        	
        	if(args != null){
                for(Object bit : args){
                    this.args.add(bit);
                }
            }
        }

        @Override
        public void run() {         
            Method method = findMethodByName(name);
            Logger.e("run() -- method is " + method);
            if(method != null){
            	Logger.e("run() -- method.getName is " + method.getName());
            }
            
            // A missing method reaches the listener as an exception, not as a failure code.
            if(method == null){
            	occurException(listener, new NullPointerException());
            	return;
            }
            
            try {
            	Request.HOST = clientService.getHost();//static field, for all call
                Object[] argArray = args.toArray();
                Object objResult = method.invoke(clientService, argArray);
                synchronized (Controller.this){
                	currentRunningTask.remove(this);
                }
                // The method must return a Response or null; any other type throws a
                // ClassCastException, which none of the catches below handle. A null result
                // produces no callback at all.
                Response result = (Response) objResult;
                Logger.e("Parse Result: " + JacksonUtil.getJson(result));
                if(result != null){
                    if(result.isSuccessful()){
                        succeed(listener, result);
                    }else{
                    	// Error text is chosen in order: getMessage, then getMsg, then a fixed
                    	// prefix followed by the numeric code.
                    	if(StringUtils.isNotEmpty(result.getMessage())){
                    		fail(listener, result.getCode(), result.getMessage(), result);
                    	}else if(StringUtils.isNotEmpty(result.getMsg())){
                    		fail(listener, result.getCode(), result.getMsg(), result);
                    	}else{
                            fail(listener, result.getCode(), "未知错误："+result.getCode(), result);
                    	}
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                occurException(listener, e);
            } catch (InvocationTargetException e) {
            	 // InvocationTargetException wraps whatever the service method itself threw, and
            	 // the listener receives the wrapper, not the inner cause.
            	 e.printStackTrace();
                 occurException(listener, e);
            } catch(IllegalArgumentException e){
                e.printStackTrace();
                occurException(listener, e);
            }
        }
        
        private boolean isSameCall(ControllerTask ct){
        	if (null == ct){
        		return false;
        	}
        	return this.name.equals(ct.name);
        }

    }
    
    /**
     * Does nothing here. On a plain Controller, success and failure produce no listener callback
     * unless a subclass overrides this method and fail.
     */
    protected void succeed(ControllerListener listener, Response response){
        
    }

    protected void fail(ControllerListener listener, int code, String errMsg, Response response){
        
    }
    
    /**
     * The listener is called directly, so a null listener throws here.
     */
    protected void occurException(ControllerListener listener, Exception response){
    	listener.occurException(response);
    }
    
}
