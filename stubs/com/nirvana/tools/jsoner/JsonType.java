// Stand-in for the nirvana tools of the one-click sign-in SDK: marks the element type of a JSON list.
package com.nirvana.tools.jsoner;

public abstract class JsonType<T> {
}
