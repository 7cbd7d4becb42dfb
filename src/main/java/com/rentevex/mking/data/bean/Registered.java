/*
 * An empty class that declares no fields or methods, so it carries no data.
 */
package com.rentevex.mking.data.bean;

public class Registered {
}
