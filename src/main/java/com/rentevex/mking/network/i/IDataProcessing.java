package com.rentevex.mking.network.i;

/**
 * Receives the body of a server reply.
 */
public interface IDataProcessing {
	void doSome(String data);
}
