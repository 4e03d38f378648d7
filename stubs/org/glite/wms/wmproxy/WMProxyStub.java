/*
 * Stand-in for the gLite WMProxy client stub (not served by any registry). The WMS is a server
 * that commands other machines, so this is a plain in-process stand-in: it keeps jobs and
 * delegated proxies in a folder under java.io.tmpdir, so that a later run sees the jobs of an
 * earlier one, and it runs no job. A job's sandboxes are local folders (input/ and output/),
 * handed out as file URLs on the GridFTP port. The grid it matches is this machine alone.
 */
package org.glite.wms.wmproxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.glite.jdl.Ad;

public class WMProxyStub {

    /** Where the stand-in keeps its state. */
    public static final File STATE = new File(System.getProperty("java.io.tmpdir"), "glite-wms-standin");

    private final URL url;

    WMProxyStub(URL url) {
        this.url = url;
    }

    /** The file of a delegation id, with the given ending. */
    public static File delegation(String delegationId, String ending) {
        return new File(new File(STATE, "delegations"), delegationId + ending);
    }

    /** The folder of a job id; an id this stand-in never gave throws. */
    public static File jobDir(String jobId) throws RemoteException {
        int slash = jobId.indexOf('/', jobId.indexOf("//") + 2);
        File dir = new File(new File(STATE, "jobs"), jobId.substring(slash + 1));
        if (slash < 0 || jobId.contains("..") || !dir.isDirectory())
            throw new RemoteException("unknown job " + jobId);
        return dir;
    }

    private static Ad parse(String jdl) throws RemoteException {
        try {
            Ad ad = new Ad();
            ad.fromString(jdl);
            return ad;
        } catch (Exception e) {
            throw new RemoteException("invalid JDL: " + e.getMessage());
        }
    }

    private static String fileUrl(File file) {
        return "file://localhost:2811/" + file.getAbsolutePath();
    }

    /** Keeps the proxy delegated for the request made under this id. */
    public void putProxy(String delegationId, String proxy) throws RemoteException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(delegation(delegationId, ".key")))) {
            KeyPair requested = (KeyPair) in.readObject();
            if (!CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(proxy.getBytes(StandardCharsets.US_ASCII))).getPublicKey().equals(requested.getPublic()))
                throw new RemoteException("the proxy is not signed for the request of " + delegationId);
            Files.write(delegation(delegationId, ".pem").toPath(), proxy.getBytes(StandardCharsets.US_ASCII));
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException("no proxy taken for " + delegationId, e);
        }
    }

    public JobIdStructType jobRegister(String jdl, String delegationId) throws RemoteException {
        if (!delegation(delegationId, ".pem").isFile())
            throw new RemoteException("no proxy delegated under " + delegationId);
        Ad ad = parse(jdl);
        String id = "https://" + url.getHost() + ":9000/" + UUID.randomUUID().toString().replace("-", "");
        List<JobIdStructType> children = new ArrayList<JobIdStructType>();
        try {
            File dir = new File(new File(STATE, "jobs"), id.substring(id.lastIndexOf('/') + 1));
            makeJobDir(dir);
            Files.write(new File(dir, "jdl").toPath(), jdl.getBytes(StandardCharsets.UTF_8));
            if (ad.getStringValue("Type").contains("DAG"))
                for (Iterator<String> nodes = ad.getAd("Nodes").attributes(); nodes.hasNext();) {
                    String node = nodes.next();
                    makeJobDir(new File(dir, node));
                    children.add(new JobIdStructType(id + "/" + node, node, new JobIdStructType[0]));
                }
        } catch (IOException e) {
            throw new RemoteException("could not register the job", e);
        }
        return new JobIdStructType(id, null, children.toArray(new JobIdStructType[0]));
    }

    private static void makeJobDir(File dir) throws IOException {
        if (!new File(dir, "input").mkdirs() || !new File(dir, "output").mkdirs())
            throw new IOException("could not make " + dir);
    }

    /** Starts a job once the files of its root InputSandbox have arrived. */
    public void jobStart(String jobId) throws RemoteException {
        File dir = jobDir(jobId);
        try {
            Ad ad = parse(new String(Files.readAllBytes(new File(dir, "jdl").toPath()), StandardCharsets.UTF_8));
            for (String file : ad.getStringValue("InputSandbox"))
                if (!new File(new File(dir, "input"), new File(file).getName()).isFile())
                    throw new RemoteException("input sandbox file " + file + " has not arrived");
            Files.createFile(new File(dir, "started").toPath());
        } catch (IOException e) {
            throw new RemoteException("could not start " + jobId, e);
        }
    }

    public StringList getSandboxDestURI(String jobId, String protocol) throws RemoteException {
        return new StringList(new String[] {fileUrl(new File(jobDir(jobId), "input"))});
    }

    /** The files in the job's output folder; null when there are none. */
    public StringAndLongList getOutputFileList(String jobId, String protocol) throws RemoteException {
        File[] files = new File(jobDir(jobId), "output").listFiles();
        if (files.length == 0)
            return new StringAndLongList(null);
        StringAndLongType[] list = new StringAndLongType[files.length];
        for (int i = 0; i < files.length; i++)
            list[i] = new StringAndLongType(fileUrl(files[i]), files[i].length());
        return new StringAndLongList(list);
    }

    /** The grid here is this machine: one computing element, named after its host. */
    public StringAndLongList jobListMatch(String jdl, String delegationId) throws RemoteException {
        parse(jdl);
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            host = "localhost";
        }
        return new StringAndLongList(new StringAndLongType[] {new StringAndLongType(host + ":2119/jobmanager-fork", 0)});
    }

    public void jobPurge(String jobId) throws RemoteException {
        try (Stream<Path> paths = Files.walk(jobDir(jobId).toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new RemoteException("could not purge " + jobId, e);
        }
    }
}
