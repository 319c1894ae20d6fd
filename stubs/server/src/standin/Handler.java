package standin;

/** Answers the requests of one server (one host or a group of hosts); null means "no such path". */
interface Handler {
    Http.Response handle(Http.Request request) throws Exception;
}
