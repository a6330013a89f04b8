/*
 * Runs queued Runnables on new threads in arrival order, with at most MAX_CONNECTIONS running at
 * once. addToPool queues a task and starts it if a slot is free. Each task must call didComplete
 * when it ends, which frees its slot and starts the next queued task; otherwise the queue stalls.
 */
package com.syrezo.coromant.startvalues.library.adapters;

import java.util.ArrayList;

public class SearchThredPoolManager {
    /**
     * With one slot, searches run strictly one after another; a search added while another runs
     * waits in mQueue.
     */
    public static final int MAX_CONNECTIONS=1;
    private static SearchThredPoolManager mInstance=null;
    private ArrayList<Runnable> mActive=new ArrayList<Runnable>();
    private ArrayList<Runnable> mQueue=new ArrayList<Runnable>();

    public static SearchThredPoolManager getInstance(){
        if(mInstance==null)mInstance=new SearchThredPoolManager();
        return mInstance;
    }

    public synchronized void addToPool(Runnable connection){
        mQueue.add(connection);
        if(mActive.size()<MAX_CONNECTIONS)startNext();
    }

    /**
     * Called here only from the synchronized methods, under the manager's lock.
     */
    private void startNext(){
        if(!mQueue.isEmpty()){
            Runnable command=mQueue.get(0);
            mQueue.remove(0);
            mActive.add(command);
            new Thread(command).start();
        }
    }
    /** called by the each thread once it completes the task
     * @param connection
     */
    public synchronized void didComplete(Runnable connection){
        // Removes one occurrence, so a runnable queued twice is tracked per run.
        mActive.remove(connection);
        startNext();
    }


    /**
     * True when no task is marked active; it takes no lock, unlike addToPool and didComplete.
     */
    public boolean isActiveComplete() {
        return mActive.size() <=0;
    }
    /**
     * Empties both lists without stopping threads already running; their later didComplete then
     * removes nothing and starts the next queued task.
     */
    public void ClearQueues() {
        mActive.clear();
        mQueue.clear();
    }
}
