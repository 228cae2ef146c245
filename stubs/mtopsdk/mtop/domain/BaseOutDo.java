// Stand-in for the MTOP gateway SDK (mtopsdk, not served): base of the typed output of an API call.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
    public abstract Object getData();
}
