// Stand-in for the wenldbanner library: gives the banner a new Holder for each page.
package com.cylavio.wenldbanner;

public interface HolderCreator<T> {
    Holder<T> createHolder();
}
