package com.pridenix.app.pianyi.util;

/**
 * In KTimeListUtil, before fetches the data and after receives that Result; exception has no
 * arguments.
 */
public interface ITask<Params, Progress, Result>{

	/**
	 * 在线程执行之前被回调
	 * @param params 任务所需要的参数
	 * @throws Exception
	 */
	public abstract Result before(Params... params) throws Exception;
	
	/**
	 * 执行完异步任务后回调
	 * @param result: 执行任务返回的结果
	 */
	public abstract void after(Result result);
	
	/**
	 * 异常处理回调
	 */
	public abstract void exception();

}
