/*
 * Tests GridServices against local WMS and LB servers; WMProxyStub's static helpers expose the
 * server-side job folders and delegation files on disk. Setup runs once per class: it creates a
 * PKCS12 credential with keytool, builds a proxy, and writes a JobGraph DAG over TSP domains with
 * its executable script. Every test then shares that one GridServices and DAG file. The tests
 * check proxy delegation, JDL reading, list matching, sandbox upload for single and DAG jobs, and
 * the status, output and purge cycle.
 */
package alvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alvero.ga.Policy;
import alvero.ga.examples.tsp.PermutationChromosome;
import alvero.ga.examples.tsp.TSPDomain;
import alvero.ga.impl.EliteSelector;
import alvero.grid.JobGraph;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

import org.glite.wms.wmproxy.JobIdStructType;
import org.glite.wms.wmproxy.WMProxyStub;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 14-18 against the stand-ins of the WMS and LB servers in stubs/.
 */
public class GridServicesTest {

    /**
     * A class rule keeps the temporary folder for all tests, so the files written during setup
     * outlive each test and are removed after the last.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * dir holds the credential, proxy, JDL and sandbox files; work is the folder named by
     * workDirURL, into which job output is fetched.
     */
    static File dir, work, dag;
    static Properties props = new Properties();
    static GridServices grid;

    /**
     * Creates or overwrites a file under dir and returns it; tests use it for sandbox inputs and
     * JDL files alike.
     */
    static File write(String name, String text) throws Exception {
        File f = new File(dir, name);
        try (FileWriter out = new FileWriter(f)) {
            out.write(text);
        }
        return f;
    }

    @BeforeClass
    public static void credentialProxyAndDag() throws Exception {
        dir = tmp.newFolder("submit");
        work = tmp.newFolder("work");
        File p12 = new File(dir, "user.p12");
        // Uses the running JDK's keytool to make a self-signed RSA key pair in PKCS12 form,
        // protected by the same password later passed to buildProxy. Output is discarded so the
        // process cannot stall on a full pipe.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "secret",
                "-alias", "user", "-dname", "CN=Test User,O=Grid", "-keyalg", "RSA", "-validity", "2")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Exit code 0 confirms that the keystore exists before GridServices reads it.
        assertEquals(0, keytool.waitFor());

        props.setProperty("WMProxyURL", "https://localhost:7443/glite_wms_wmproxy_server");
        props.setProperty("LBProxyURL", "https://localhost:9003");
        props.setProperty("UserCertPKCS12File", p12.getPath());
        // A private proxy file and a random delegation id keep this run's proxy and delegation
        // apart from any other run's.
        props.setProperty("proxyFile", new File(dir, "proxy.pem").getPath());
        props.setProperty("delegationId", "test-" + UUID.randomUUID());
        props.setProperty("workDirURL", "file:///" + work.getAbsolutePath() + "/");
        grid = new GridServices(props);
        // The proxy is built once here; each test relies on it still being valid.
        grid.buildProxy("secret", "seegrid", "/seegrid", 2);

        TSPDomain tsp = new TSPDomain(5, 4);
        Policy<PermutationChromosome> policy = new Policy<PermutationChromosome>();
        policy.addSelector(new EliteSelector(1), Policy.SelectorSource.operated);
        // As readsTheJdlThatJobGraphWrites checks, this graph has four Breader nodes, two Migrator
        // nodes and a Collector.
        JobGraph<PermutationChromosome> graph = new JobGraph<PermutationChromosome>(2,
                Collections.nCopies(2, tsp), Collections.nCopies(2, policy), 2, 2, 1);
        graph.setExecutable("grow.sh");
        graph.setOutputDir(dir.getPath());
        dag = write("test.jdl", graph.toString());
        // grow.sh must exist in dir because the submit tests upload it as the DAG's input sandbox.
        write("grow.sh", "exec java -cp alvero.jar \"$@\"\n");
    }

    static String text(File f) throws Exception {
        // Reads the whole file and decodes it with the platform charset.
        return new String(Files.readAllBytes(f.toPath()));
    }

    static File input(String jobId) throws Exception {
        // The server-side folder in which a job's uploaded sandbox files appear.
        return new File(WMProxyStub.jobDir(jobId), "input");
    }

    @Test
    public void proxyIsMadeAndDelegated() throws Exception {
        assertTrue(grid.isProxyValid());
        // Building the proxy also sets the sslProtocol system property.
        assertEquals("TLS", System.getProperty("sslProtocol"));
        assertTrue(text(new File(dir, "proxy.pem")).startsWith("-----BEGIN CERTIFICATE-----"));
        // The delegated proxy is stored on the server side under the delegation id.
        assertTrue(WMProxyStub.delegation(props.getProperty("delegationId"), ".pem").isFile());
        // a later run delegates the proxy it finds
        assertTrue(new GridServices(props).isProxyValid());
    }

    @Test
    public void withoutProxyNothingIsSubmitted() throws Exception {
        // Copies every setting, then points proxyFile at a file that does not exist and uses a
        // fresh delegation id, so no proxy can be found or reused.
        Properties none = new Properties();
        none.putAll(props);
        none.setProperty("proxyFile", new File(dir, "missing.pem").getPath());
        none.setProperty("delegationId", "never-" + UUID.randomUUID());
        GridServices unproxied = new GridServices(none);
        assertFalse(unproxied.isProxyValid());
        // Without a valid proxy, jobSubmit returns null instead of throwing.
        assertNull(unproxied.jobSubmit(write("plain.jdl", "[ Executable = \"a.sh\"; ]").getPath()));
    }

    @Test
    public void readsTheJdlThatJobGraphWrites() throws Exception {
        String jdl = dag.getPath();
        assertEquals(Arrays.asList("grow.sh"), grid.getJDLInputSandbox(jdl));
        // Nodes come back in the order JobGraph writes them: Breaders by column, then Migrators,
        // then the Collector.
        assertEquals(Arrays.asList("Breader1_1", "Breader2_1", "Breader1_2", "Breader2_2", "Migrator1_1", "Migrator2_1", "Collector"),
                grid.getDAGSubJobs(jdl));
        assertEquals(Arrays.asList("policy1.dat", "domain1_1.dat"), grid.getDAGSubJobInputSandbox("Breader1_1", jdl));
        assertEquals(Arrays.asList("policy2.dat"), grid.getDAGSubJobInputSandbox("Breader2_2", jdl));
        // A node without sandbox files gives an empty list, not null.
        assertEquals(Arrays.asList(), grid.getDAGSubJobInputSandbox("Collector", jdl));
        assertTrue(grid.getJDLString(jdl).contains("Member(\"VO-seegrid-grow-0.1\",other.GlueHostApplicationSoftwareRunTimeEnvironment)"));
    }

    @Test(expected = java.text.ParseException.class)
    public void unreadableJdlThrows() throws Exception {
        // The unclosed list makes the JDL unreadable, and getJDLString reports this as a
        // ParseException.
        grid.getJDLString(write("broken.jdl", "[ Type = \"Job\"; InputSandbox = {\"a\", ; ]").getPath());
    }

    @Test
    public void listMatchNamesThisHost() throws Exception {
        // Standard output is captured while jobListMatch prints; finally restores it even if the
        // call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            grid.jobListMatch(grid.getJDLString(dag.getPath()));
        } finally {
            System.setOut(out);
        }
        // The match result is printed as lines starting with "- ", and the local server names this
        // host.
        assertTrue(printed.toString().contains("- " + InetAddress.getLocalHost().getHostName()));
    }

    @Test
    public void submitUploadsTheInputSandbox() throws Exception {
        write("run.sh", "echo run\n");
        write("data.txt", "42\n");
        File jdl = write("job.jdl", "[\n Type = \"Job\";\n Executable = \"run.sh\";\n InputSandbox = {\"run.sh\", \"data.txt\"};\n]\n");
        JobIdStructType job = grid.jobSubmit(jdl.getPath());
        assertNotNull(job);
        assertEquals("echo run\n", text(new File(input(job.getId()), "run.sh")));
        assertEquals("42\n", text(new File(input(job.getId()), "data.txt")));
        // A newly submitted job reports the Waiting state.
        assertEquals("Waiting", grid.getJobStatus(job.getId()).getState());

        // a bare file name is taken from the working folder
        File bare = new File("submit-" + UUID.randomUUID() + ".jdl");
        // The bare JDL names itself as its only sandbox file, so everything it needs is already in
        // the working folder.
        Files.write(bare.toPath(), ("[ Executable = \"run.sh\"; InputSandbox = {\"" + bare + "\"}; ]").getBytes());
        try {
            assertNotNull(grid.jobSubmit(bare.getPath()));
        } finally {
            // Deleted in finally so the working folder is left as it was found.
            bare.delete();
        }

        File missing = write("missing.jdl", "[ Executable = \"run.sh\"; InputSandbox = {\"run.sh\", \"absent.txt\"}; ]");
        // A sandbox entry that names a missing file makes jobSubmit return null.
        assertNull(grid.jobSubmit(missing.getPath()));
    }

    @Test
    public void dagSubmitUploadsEachNodesSandbox() throws Exception {
        JobIdStructType job = grid.dagJobSubmit(dag.getPath());
        assertNotNull(job);
        // The DAG-wide sandbox (grow.sh) goes to the parent job's input folder, and each node's
        // own files go to the node's folder.
        assertTrue(new File(input(job.getId()), "grow.sh").isFile());
        // Seven children, one for each node listed by getDAGSubJobs.
        assertEquals(7, job.getChildrenJob().length);
        for (JobIdStructType node : job.getChildrenJob()) {
            File in = input(node.getId());
            if (node.getName().equals("Breader2_1"))
                assertEquals(Arrays.asList("domain2_1.dat", "policy2.dat"), Arrays.asList(in.list()).stream().sorted().toList());
            if (node.getName().equals("Migrator1_1"))
                assertEquals(Arrays.asList("policy1.dat"), Arrays.asList(in.list()));
        }
    }

    @Test
    public void followCollectAndPurge() throws Exception {
        JobIdStructType job = grid.dagJobSubmit(dag.getPath());
        String id = job.getId();
        assertEquals("Waiting", grid.getJobStatus(id).getState());

        File output = new File(WMProxyStub.jobDir(id), "output");
        // A file in the job's output folder is what moves its status from Waiting to Done.
        Files.write(new File(output, "domain.dat").toPath(), "collected".getBytes());
        // This name percent-encodes "../" before escape.txt. The checks below confirm that
        // getJobOutput writes it neither above the work folder nor under its raw name.
        Files.write(new File(output, "..%2Fescape.txt").toPath(), "outside".getBytes());
        assertEquals("Done", grid.getJobStatus(id).getState());

        grid.getJobOutput(id);
        assertEquals("collected", text(new File(work, "domain.dat")));
        assertFalse(new File(work.getParentFile(), "escape.txt").exists());
        assertFalse(new File(work, "..%2Fescape.txt").exists());

        grid.jobPurge(id);
        // Purging removes the job's server-side folder, which is named by the last path segment of
        // the job id.
        assertFalse(WMProxyStub.STATE.toPath().resolve("jobs").resolve(id.substring(id.lastIndexOf('/') + 1)).toFile().exists());
        // Once a job is purged, its status lookup returns null.
        assertNull(grid.getJobStatus(id));
    }
}
