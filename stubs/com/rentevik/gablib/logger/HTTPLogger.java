/*
 * Plain stand-in for the maker's remote logging server (a server that is not rebuilt here): it
 * sends nothing.
 */
package com.rentevik.gablib.logger;

public class HTTPLogger {
}
