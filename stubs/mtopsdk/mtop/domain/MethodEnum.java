// Stand-in for the MTOP gateway SDK (mtopsdk, not served): the HTTP method of a gateway call.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
